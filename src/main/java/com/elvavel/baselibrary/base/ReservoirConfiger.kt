/*
 * Three named string keys, readable anywhere but reassignable only inside this object.
 */
package com.elvavel.baselibrary.base

object ReservoirConfiger {
    var token: String = "token"
        private set
    var user: String = "userInfo"
        private set
    var track: String = "track"
        private set
}
