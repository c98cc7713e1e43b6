/*
 * Body of UserInfo.refresh, returned without the BaseResponse wrapper and carrying the new access
 * and refresh tokens.
 */
package com.elvavel.baselibrary.baseModel

data class RefreshTokenResponseModel(
        val access_token: String,
        val expires_in: Int,
        val license: String,
        val refresh_token: String,
        val scope: String,
        val token_type: String,
        val user_id: String,
        val username: String
)
