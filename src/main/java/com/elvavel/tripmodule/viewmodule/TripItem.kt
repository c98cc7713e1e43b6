/*
 * Same fields as TripHistryItem plus two identifiers, tid and trid, which may be null.
 */
package com.elvavel.tripmodule.viewmodule

data class TripItem(val lineName:String,val lineTime:String,val startStaion:String
                    ,val endStation:String,val id:String
                    ,val lineId:String,val status:String
    ,val tid:String?,val trid:String?)
