/*
 * Shows short messages as toasts that use a custom layout, inflated from the application instance.
 * One cached Toast object is created on first use and kept: each call to show inflates a fresh
 * text view, puts it into that Toast and shows it. topToast checks for an empty message and then
 * calls show, so both entry points produce the same toast.
 */
package com.elvavel.baselibrary.baseview

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.elvavel.baselibrary.R
import com.elvavel.baselibrary.base.BaseApplication

object TipsUtil {
    var normalToast: Toast? = null
    var topToast: Toast? = null

    fun show(msg: String) {

        if (TextUtils.isEmpty(msg))
            return

        // The Toast is created only once, so every later call reuses the same object and only
        // swaps its view and text.
        if (normalToast == null)
            normalToast = Toast(BaseApplication.instance)

        normalToast!!.duration = Toast.LENGTH_SHORT
        val view =
            LayoutInflater.from(BaseApplication.instance).inflate(R.layout.common_normal_text, null)
        view.findViewById<TextView>(R.id.tv).text = msg
        normalToast!!.view = view
        normalToast!!.show()
    }

    fun topToast(msg: String) {

        if (TextUtils.isEmpty(msg))
            return

        show(msg)
    }

    private val actionBarHeight: Int
        get() = Util.dip2px(BaseApplication.instance.baseContext, 50f)

    private fun createContentView(msg: String):View {

        val view =
            LayoutInflater.from(BaseApplication.instance).inflate(R.layout.common_top_toast, null)
        view.findViewById<TextView>(R.id.msg).text = msg
        return view
    }
}
