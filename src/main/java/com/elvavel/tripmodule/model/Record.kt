/*
 * Holds one record as an immutable value, keeping flags and timestamps as plain strings.
 */
package com.elvavel.tripmodule.model

/**
 * Every property is non-null, and generated equality compares all eighteen.
 */
data class Record(
	val cla       : String,
	val createBy  : String,
	val createTime: String,
	val delFlag   : String,
	val endPoint  : String,
	val id        : String,
	val isOpen    : String,
	val lineId    : String,
	val lineName  : String,
	val openNumber: Int,
	val startPoint: String,
	val status    : String,
	val totalTicket : Int,
	val updateBy    : String,
	val updateTime  : String,
	val usedTicket  : Int ,
	val tid : String,
	val trid : String
)
