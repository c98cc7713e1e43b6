/*
 * Retrofit call for paged trip history, where current picks the page and size defaults to 20
 * records.
 */
package com.elvavel.tripmodule.model

import com.elvavel.baselibrary.base.BaseResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface TripHistoryServer {
    @GET("appcx/class/page")
    fun getTripHistory(
        @Query("current") current: Int,
        @Query("size") size: Int = 20
    ): Call<BaseResponse<TripListModel>>
}
