/*
 * Click callback for trip detail rows; it carries no row or position.
 */
package com.elvavel.tripmodule.page

interface OnDetailItemClick {
    fun onClick()

}
