/*
 * Holds a success flag together with a message string as one result value.
 */
package com.elvavel.tripmodule.viewmodule

data class ScanResult(val isSuccess:Boolean,val msg:String){

}
