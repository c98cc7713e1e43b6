/*
 * Carries one trip record as read-only values: route endpoints, business and trip times kept as
 * strings, distances, and used and total ticket counts.
 */
package com.elvavel.tripmodule.model

/**
 * Every property is non-null and immutable, so an instance needs all fields at construction and
 * changes only through the generated copy method.
 */
data class TripDetailModel(
	val cla: String,
	val createBy: String,
	val createTime: String,
	val delFlag: String,
	val distance: Int,
	val doBusinessDistance: Int,
	val endBusinessTime: String,
	val endPoint: String,
	val endTripTime: String,
	val id: String,
	val isOpen: String,
	val line: Line,
	val lineId: String,
	val lineName: String,
	val openNumber: Int,
	val startBusinessTime: String,
	val startPoint: String,
	val startTripTime: String,
	val status: String,
	val tid: String,
	val totalTicket: Int,
	val trid: String,
	val updateBy: String,
	val updateTime: String,
	val usedTicket: Int
)
