/*
 * Holds the single row list that LoginUserViewModel fills and republishes.
 */
package com.elvavel.loginmodule.viewmodel

val data=ArrayList<LoginDataItem>()
