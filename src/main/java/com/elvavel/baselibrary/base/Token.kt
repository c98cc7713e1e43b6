/*
 * Immutable holder of access and refresh token strings, expiry, scope and user fields.
 */
package com.elvavel.baselibrary.base

data class Token(
    val access_token: String,
    val expires_in: Int,
    val license: String,
    val refresh_token: String,
    val scope: String,
    val token_type: String,
    val user_id: String,
    val username: String
)
