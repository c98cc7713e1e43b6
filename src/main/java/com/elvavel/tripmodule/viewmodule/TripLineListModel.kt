/*
 * Holds one station on a line: ids, name, a mutable check record, status, checking flag and
 * coordinates.
 */
package com.elvavel.tripmodule.viewmodule

data class TripLineListModel(
    val stationId: String,
    var checkedRecord: String,
    val stationName: String,
    var status: Int = 0,
    var checking: Boolean = false,
    var lng: Double,
    var lat: Double
)
