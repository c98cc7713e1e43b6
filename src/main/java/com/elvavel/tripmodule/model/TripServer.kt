/*
 * Retrofit calls that page through scheduled trips and load one trip's detail. The detail path
 * starts with a slash, so Retrofit resolves it from the host root.
 */
package com.elvavel.tripmodule.model

import com.elvavel.baselibrary.base.BaseResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface TripServer {

    @GET("appcx/class/getDriverSchedulingPage")
    fun getDepartment(
        @Query("current") current: Int,
        @Query("size") size: Int
    ): Call<BaseResponse<TripListModel>>

    @GET("/appcx/class/{id}")
    fun getTripDetailModel(
        @Path("id") id: String
    ): Call<BaseResponse<TripDetailModel>>
}
