/*
 * One trip history row: line name, time, both stations, identifiers and status, all strings.
 */
package com.elvavel.tripmodule.viewmodule

data class TripHistryItem(val lineName:String,val lineTime:String,val startStaion:String
                          ,val endStation:String,val id:String
                          ,val lineId:String,val status:String)
