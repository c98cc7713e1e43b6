/*
 * Click callback for history rows; it passes no item or position.
 */
package com.elvavel.tripmodule.page

interface OnHistoryItemClick {
    fun onClick()

}
