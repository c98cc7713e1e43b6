/*
 * Callbacks for a trip item: a plain tap and a scan action.
 */
package com.elvavel.tripmodule.page

import com.elvavel.tripmodule.viewmodule.TripItem

interface OnItemClick {
    fun onClick(tripItem: TripItem)
    fun scan(tripItem: TripItem)

}
