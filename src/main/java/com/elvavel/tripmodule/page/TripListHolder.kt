package com.elvavel.tripmodule.page

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.tripmodule.R

/**
 * Looks up the row's five TextViews once, when the view is inflated, so that each later bind can
 * set their text directly.
 */
class TripListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var lineName: TextView = itemView.findViewById(R.id.lineName)
    var lineTime: TextView = itemView.findViewById(R.id.lineTime)
    var startStation: TextView = itemView.findViewById(R.id.startStation)
    var endStation: TextView = itemView.findViewById(R.id.endStation)
    var startTrip: TextView = itemView.findViewById(R.id.startTrip)
}
