/*
 * Retrofit calls for user data: two GET lookups return BaseResponse-wrapped models, while refresh
 * posts a form and returns a bare body.
 */
package com.elvavel.baselibrary.baseModel

import com.elvavel.baselibrary.base.BaseResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface UserInfo {
    @GET("webcx/driver/{id}")
    fun getUserInfo(@Path("id") userId: String): Call<BaseResponse<UserInfoModel>>

    @GET("appcx/dept/{id}")
    fun getDepartment(@Path("id") departmentId: Int): Call<BaseResponse<DepartmentModel>>

    @FormUrlEncoded
    @POST("appauth/user/token/refresh")
    fun refresh(
            @Field("refresh_token") refresh_token: String
    ): Call<RefreshTokenResponseModel>
}
