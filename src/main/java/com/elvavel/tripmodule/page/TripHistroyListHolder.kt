/*
 * Looks up the four text views once, when the holder is created, so binding only sets their text
 * instead of searching the row each time.
 */
package com.elvavel.tripmodule.page

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elvavel.tripmodule.R

class TripHistroyListHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    var lineName: TextView = itemView.findViewById(R.id.lineName)
    var lineTime: TextView = itemView.findViewById(R.id.lineTime)
    var startStation: TextView = itemView.findViewById(R.id.startStation)
    var endStation: TextView = itemView.findViewById(R.id.endStation)
}
