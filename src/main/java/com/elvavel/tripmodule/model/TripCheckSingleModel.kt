/*
 * Holds two integer counts and a station identifier as immutable values.
 */
package com.elvavel.tripmodule.model

data class TripCheckSingleModel(
	val byCount: Int,
	val checkCount: Int,
	val stationId: String
)
