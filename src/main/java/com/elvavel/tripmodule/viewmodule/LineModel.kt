/*
 * Immutable record of one position fix: accuracy, direction, height, time, location and speed.
 */
package com.elvavel.tripmodule.viewmodule

data class LineModel(val accuracy:Double,val direction:Double,val height:Double,val locatetime:Long,val location:String,val speed:Double)
