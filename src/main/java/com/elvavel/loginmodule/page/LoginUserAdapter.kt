/*
 * RecyclerView adapter that shows a list of LoginDataItem rows, each inflated from login_user_item
 * and held in a LoginUserHolder. setData swaps in the list and refreshes every row.
 * onBindViewHolder uses each item's type to choose which views show and which background color to
 * use, then attaches the item's click listener.
 */
package com.elvavel.loginmodule.page

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elvavel.loginmodule.R
import com.elvavel.loginmodule.viewmodel.LoginDataItem

import java.util.ArrayList

class LoginUserAdapter(val context: Context) :
    RecyclerView.Adapter<LoginUserHolder>() {
    var list: ArrayList<LoginDataItem>? = null
    override fun onCreateViewHolder(
        viewgroup: ViewGroup,
        viewType: Int
    ): LoginUserHolder {
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.login_user_item, viewgroup, false)
        val loginUserHolder = LoginUserHolder(itemView)
        return loginUserHolder
    }

    /**
     * A null list counts as empty, so nothing is bound until setData supplies one.
     */
    override fun getItemCount(): Int {
        return if (null != list) {
            list!!.size
        } else 0
    }

    /**
     * notifyDataSetChanged rebinds every visible row, including when null is passed to clear the
     * list.
     */
    fun setData(list: ArrayList<LoginDataItem>?) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: LoginUserHolder,
        position: Int
    ) {
        // Type 0 shows the name and value on white with the more icon hidden.
        if (list?.get(position)!=null&&list?.get(position)!!.type == 0) {
            holder.itemname.visibility = View.VISIBLE
            holder.itemValue.visibility = View.VISIBLE
            holder.itemname.text = list?.get(position)?.itemName
            holder.itemValue.text = list?.get(position)?.value

            holder.item.setBackgroundColor(context.resources.getColor(R.color.common_background_white))
            holder.more.visibility = View.GONE
        } else if (list?.get(position)!=null&&list?.get(position)!!.type == 1) {
            holder.itemname.visibility = View.GONE
            holder.itemValue.visibility = View.GONE
            holder.item.setBackgroundColor(context.resources.getColor(R.color.login_user_bg))
            holder.more.visibility = View.GONE
        } else if (list?.get(position)!=null&&list?.get(position)!!.type == 2) {
            holder.itemname.visibility = View.VISIBLE
            holder.itemValue.visibility = View.VISIBLE
            holder.itemname.text = list?.get(position)?.itemName
            holder.itemValue.text = list?.get(position)?.value
            holder.item.setBackgroundColor(context.resources.getColor(R.color.common_background_white))
            holder.more.visibility = View.VISIBLE
        }
        // The listener is set or cleared on every bind, so a recycled row never keeps the previous
        // item's click action.
        if (list?.get(position)?.onClickListener!=null){
            holder.item.setOnClickListener(list?.get(position)?.onClickListener)
        }
        else{
            holder.item.setOnClickListener(null)
        }
    }

}
