/*
 * One list row: a label, a value, a type (default 0) and an optional click listener.
 */
package com.elvavel.loginmodule.viewmodel

import android.view.View

data class LoginDataItem constructor(var itemName:String,var value:String,var type:Int=0,val onClickListener: View.OnClickListener?=null){
}
