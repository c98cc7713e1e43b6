/*
 * Binds a line's stations into a vertical route list. The first row gets the start icon with no
 * dashed line above it, and the last row gets the end icon with no line below. Middle rows show a
 * selected or unselected marker based on the station's checking flag. showStyle chooses between
 * the full list with check records visible and a two-row view that shows only the start and end
 * stations with the check text hidden. Every row tap calls onItemClick.onClick() with no station
 * information.
 */
package com.elvavel.tripmodule.page

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elvavel.tripmodule.R
import com.elvavel.tripmodule.viewmodule.TripLineListModel

class TripDetailAdapter(
    val context: Context,
    val onItemClick: OnDetailItemClick
) : RecyclerView.Adapter<TripDetailHolder>() {
    /**
     * 0 shows every station with its check record, and any other value shows only the start and
     * end rows. The property has no custom setter, so callers must notify the adapter after
     * changing it.
     */
    public var showStyle = 0

    /**
     * Stations in route order, where the first is the start and the last is the end. When
     * showStyle is 0, null gives zero rows.
     */
    var tripDetailListData: ArrayList<TripLineListModel>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripDetailHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.trip_station_item, parent, false)
        return TripDetailHolder(view)
    }

    override fun getItemCount(): Int {
        // In two-row mode the count stays 2 however long the list is, unless it has no station.
        if (showStyle == 0) return if (tripDetailListData == null) 0 else tripDetailListData!!.size
        else return if (tripDetailListData?.isEmpty() == true) 0 else 2;
    }

    /**
     * A row's role follows its position: 0 is the start, itemCount - 1 is the end, and the rest
     * are middle stops. In two-row mode with 5 stations, itemCount is 2, so position 1 takes the
     * end branch and binds station index 4. A one-station list in full mode shows only the start
     * styling.
     */
    override fun onBindViewHolder(holder: TripDetailHolder, position: Int) {
        if (position == 0) {
            holder.itemView.findViewById<ImageView>(R.id.trip_up_xuxian).visibility = View.INVISIBLE
            holder.itemView.findViewById<ImageView>(R.id.trip_down_xuxian).visibility =
                View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.trip_tap)
                .setImageResource(R.mipmap.trip_start1)
            holder.itemView.findViewById<TextView>(R.id.stationName).text =
                tripDetailListData?.get(0)?.stationName
            holder.itemView.findViewById<TextView>(R.id.checktext).text =
                tripDetailListData?.get(0)?.checkedRecord
            holder.itemView.setOnClickListener {
                onItemClick.onClick()
            }

        } else if (position == itemCount - 1) {
            holder.itemView.findViewById<ImageView>(R.id.trip_up_xuxian).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.trip_down_xuxian).visibility =
                View.INVISIBLE
            holder.itemView.findViewById<ImageView>(R.id.trip_tap)
                .setImageResource(R.mipmap.trip_end1)
            holder.itemView.findViewById<TextView>(R.id.stationName).text =
                tripDetailListData?.get(tripDetailListData!!.size -1)?.stationName
            holder.itemView.findViewById<TextView>(R.id.checktext).text =
                tripDetailListData?.get(tripDetailListData!!.size -1)?.checkedRecord
            holder.itemView.setOnClickListener {
                onItemClick.onClick()
            }

        } else {
            holder.itemView.findViewById<ImageView>(R.id.trip_up_xuxian).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.trip_down_xuxian).visibility = View.VISIBLE
            // A null list or null station gives false, so the unselected marker is shown.
            val checking = tripDetailListData?.get(position)?.checking ?: false
            if (checking == true) {
                holder.itemView.findViewById<ImageView>(R.id.trip_tap)
                    .setImageResource(R.mipmap.trip_dituxuanzhong)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.trip_tap)
                    .setImageResource(R.mipmap.trip_weixuanzhong)
            }
            holder.itemView.findViewById<TextView>(R.id.stationName).text =
                tripDetailListData?.get(position)?.stationName
            holder.itemView.findViewById<TextView>(R.id.checktext).text =
                tripDetailListData?.get(position)?.checkedRecord
            holder.itemView.setOnClickListener {
                onItemClick.onClick()
            }
        }
        // This runs after the branch for every row. Rows are recycled, so both visibility states
        // must be set explicitly on each bind.
        if(showStyle == 0){
            holder.itemView.findViewById<TextView>(R.id.checktext).visibility = View.VISIBLE
        }else{
            holder.itemView.findViewById<TextView>(R.id.checktext).visibility = View.INVISIBLE

        }

    }
}
