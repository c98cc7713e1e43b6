/*
 * One page of trip records together with the server's paging counters.
 */
package com.elvavel.tripmodule.model

data class TripListModel(
    val current: Int,
    val pages: Int,
    val records: List<Record>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
