/*
 * Holds one immutable entry: lat and lng are Double, orders is an Int, and all other fields are
 * non-null strings.
 */
package com.elvavel.tripmodule.model

data class TripChannelListModel(
    val createBy: String,
    val createTime: String,
    val delFlag: String,
    val id: String,
    val isDown: String,
    val isUp: String,
    val lat: Double,
    val lineId: String,
    val lng: Double,
    val name: String,
    val orders: Int,
    val updateBy: String,
    val updateTime: String
)
