/*
 * Shows a list of past trips. Each row is filled with the line name, time, and start and end
 * stations from data. Every tap is reported through onItemClick.onClick() with no item attached.
 * Assigning data does not refresh the list, so callers must notify the adapter afterwards.
 */
package com.elvavel.tripmodule.page

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elvavel.tripmodule.R
import com.elvavel.tripmodule.viewmodule.TripHistryItem

class TripHistroyListAdapter(
    val context: Context,
    val onItemClick: OnHistoryItemClick
) : RecyclerView.Adapter<TripHistroyListHolder>() {

    /**
     * Null means no rows; the adapter only reads this list and never changes it.
     */
    var data: ArrayList<TripHistryItem> ?= null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripHistroyListHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.trip_histroy_item, parent, false)
        return TripHistroyListHolder(view)
    }

    override fun getItemCount(): Int {
        return if (data == null) 0 else data!!.size
    }

    override fun onBindViewHolder(holder: TripHistroyListHolder, position: Int) {
        holder.lineName.text =
            data?.get(position)?.lineName
        holder.lineTime.text =
            data?.get(position)?.lineTime
        holder.startStation.text =
            data?.get(position)?.startStaion
        holder.endStation.text =
            data?.get(position)?.endStation
        holder.itemView.setOnClickListener {
            onItemClick.onClick()
        }
    }

}
