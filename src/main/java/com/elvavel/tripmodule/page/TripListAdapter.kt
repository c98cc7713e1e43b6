/*
 * Binds a nullable list of TripItem into trip_item rows through TripListHolder. A null list counts
 * as zero rows. Each row shows line name, time and stations. The row's status code is turned into
 * a label on startTrip. Tapping a row passes its item to onItemClick.
 */
package com.elvavel.tripmodule.page

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.tripmodule.R
import com.elvavel.tripmodule.viewmodule.TripItem

class TripListAdapter constructor(val context: Context, val onItemClick: OnItemClick) :
    RecyclerView.Adapter<TripListHolder>() {
    var data: ArrayList<TripItem>? = null;
    override fun onCreateViewHolder(viewgroup: ViewGroup, viewType: Int): TripListHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.trip_item, viewgroup, false)
        return TripListHolder(view);
    }

    override fun getItemCount(): Int {
        // A null list yields 0, so RecyclerView never calls onBindViewHolder until data is set.
        return data?.size ?: 0;
    }

    override fun onBindViewHolder(holder: TripListHolder, position: Int) {
        holder.lineName.text = data?.get(position)?.lineName
        holder.lineTime.text = data?.get(position)?.lineTime + " 开"
        holder.startStation.text = data?.get(position)?.startStaion
        holder.endStation.text = data?.get(position)?.endStation
        // Status is compared as a string. Codes "0" through "4" each map to a fixed label. Each
        // branch clears the startTrip click listener, so a recycled row keeps none from an earlier
        // bind.
        if (data!![position].status == "0") {
            holder.startTrip.text = "待出场"
            holder.startTrip.setOnClickListener(null)
        } else if (data!![position].status == "4") {
            holder.startTrip.text = "已回场"
            holder.startTrip.setOnClickListener(null)
        } else if (data!![position].status == "1") {
            holder.startTrip.text = "未开始营业"
            holder.startTrip.setOnClickListener(null)
        } else if (data!![position].status == "2") {
            holder.startTrip.text = "营业中"
            holder.startTrip.setOnClickListener(null)
        } else if (data!![position].status == "3") {
            holder.startTrip.text = "回场中"
            holder.startTrip.setOnClickListener(null)
        }
        // Looks up the item at the position captured when this row was bound.
        holder.itemView.setOnClickListener {
            onItemClick.onClick(data!![position])
        }
    }
}
