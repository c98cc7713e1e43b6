/*
 * Update prompt dialog with a title, a message, a close icon, a cancel button and an update button
 * that calls Util.shareAppShop with the host activity. The title and message can be set before or
 * after the dialog is created. Each setter stores the value in a field and also writes it to the
 * view if that view exists. onCreate then copies the stored fields into the newly inflated layout.
 */
package com.elvavel.baselibrary.baseview

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.elvavel.baselibrary.R

class UpDataDialog(val activity: Activity) : Dialog(activity) {

    var msg = ""

    var titleStr = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A transparent window background lets only the layout's own drawing show behind the
        // content.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        setContentView(R.layout.common_up_data)

        findViewById<ImageView>(R.id.x).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.updata).setOnClickListener { Util.shareAppShop(activity) }

        findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }

        // The null checks mean a layout without these text views still works, and the stored text
        // is simply not shown.
        if (findViewById<TextView>(R.id.msg_text) != null)
            findViewById<TextView>(R.id.msg_text).text = msg

        if (findViewById<TextView>(R.id.title_text) != null)
            findViewById<TextView>(R.id.title_text).text = titleStr
    }

    fun setMessage(str: String) {
        msg = str;
        // The message view cannot be found until onCreate has set the layout, so before that only
        // the field is kept and onCreate applies it.
        if (findViewById<TextView>(R.id.msg_text) != null)
            findViewById<TextView>(R.id.msg_text).text = msg
    }

    fun setXTitleStr(title: String) {
        titleStr = title;
        if (findViewById<TextView>(R.id.title_text) != null)
            findViewById<TextView>(R.id.title_text).text = titleStr
    }
}
