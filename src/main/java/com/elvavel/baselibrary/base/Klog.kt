/*
 * Writes verbose log lines under one fixed tag for the app.
 */
package com.elvavel.baselibrary.base

import android.util.Log

object Klog {
    private const val TAG = "eludriver"

    fun v(msg: String) {
        Log.v(TAG, msg)
    }
}
