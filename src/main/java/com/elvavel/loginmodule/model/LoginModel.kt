/*
 * Retrofit interface with two form-encoded POST calls. login sends the username and password plus
 * user_type, which defaults to app_driver, and returns a LoginResponseModel. reset puts the id
 * into the path and sends the new and old passwords as the fields "new" and "old".
 */
package com.elvavel.loginmodule.model

import com.elvavel.baselibrary.base.BaseResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface LoginModel {

    @FormUrlEncoded
    @POST("appauth/user/token")
    fun login(@Field("username") username: String,@Field("password") password: String,@Field("user_type") user_type: String="app_driver") : Call<LoginResponseModel>

    @FormUrlEncoded
    @POST("appcx/driver/reset/{id}")
    fun reset(@Path("id") id: String, @Field("new") newPassword: String, @Field("old") old: String) : Call<BaseResponse<Boolean>>
}
