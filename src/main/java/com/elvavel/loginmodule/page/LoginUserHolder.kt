/*
 * View holder that looks up a row's two texts, container and more icon once when it is created, so
 * each bind reuses those references.
 */
package com.elvavel.loginmodule.page

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elvavel.loginmodule.R

class LoginUserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var itemname: TextView
    var itemValue: TextView
    var item: LinearLayout
    var more: ImageView


    init {
        itemname = itemView.findViewById(R.id.itemName)
        itemValue = itemView.findViewById(R.id.itemValue)
        item =itemView.findViewById(R.id.item)
        more = itemView.findViewById(R.id.more)
    }



}
