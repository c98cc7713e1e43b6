/*
 * Pairs two counts as an immutable value with value-based equality.
 */
package com.elvavel.tripmodule.model

data class TotalCheckModel(
    val byCount: Int,
    val checkCount: Int,
)
