/*
 * Pairs a class id with a numeric track id.
 */
package com.elvavel.tripmodule.viewmodule

data class TripTrackModel(var classId: String, var trackId: Long)
