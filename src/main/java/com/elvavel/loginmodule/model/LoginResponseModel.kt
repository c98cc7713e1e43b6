/*
 * Holds the login token response; property names match the response keys directly, with no
 * renaming annotations.
 */
package com.elvavel.loginmodule.model

data class LoginResponseModel(
    val access_token: String,
    val expires_in: Int,
    val license: String,
    val refresh_token: String,
    val scope: String,
    val token_type: String,
    val user_id: String,
    val username: String
)
