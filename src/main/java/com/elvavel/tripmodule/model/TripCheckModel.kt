/*
 * Holds the single integer count returned inside the ticket inspection response.
 */
package com.elvavel.tripmodule.model

data class TripCheckModel(
	val checkNumber: Int
)
