/*
 * Describes a progress indicator: whether it shows, and a message that defaults to a fixed wait
 * text.
 */
package com.elvavel.tripmodule.viewmodule

data class TripTrackProgressPram(var show: Boolean, var msg: String = "请稍后")
