/*
 * Immutable record of a route: start and end points with integer coordinates, a price, status
 * flags and audit fields, with equality and copy generated by the data class.
 */
package com.elvavel.tripmodule.model

/**
 * Every field is non-null with no default, so each value must be supplied when constructing it.
 */
data class Line(
    val classNum: Int,
    val classType: String,
    val createBy: String,
    val createTime: String,
    val delFlag: String,
    val deptId: Int,
    val endLat: Int,
    val endLng: Int,
    val endPoint: String,
    val id: String,
    val name: String,
    val paySubject: String,
    val price: Int,
    val refundDesc: String,
    val startLat: Int,
    val startLng: Int,
    val startPoint: String,
    val status: String,
    val updateBy: String,
    val updateTime: String
)
