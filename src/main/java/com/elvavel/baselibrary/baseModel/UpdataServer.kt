/*
 * Retrofit service with one GET call whose body wraps a single UpdataModel.
 */
package com.elvavel.baselibrary.baseModel

import com.elvavel.baselibrary.base.BaseResponse
import retrofit2.Call
import retrofit2.http.GET

interface UpdataServer {
    @GET("appuser/app/terminal/search")
    fun searchUpdata():Call<BaseResponse<UpdataModel>>
}
