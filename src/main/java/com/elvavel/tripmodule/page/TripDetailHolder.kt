/*
 * Plain holder; the adapter looks up each child view on every bind.
 */
package com.elvavel.tripmodule.page

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class TripDetailHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
}
