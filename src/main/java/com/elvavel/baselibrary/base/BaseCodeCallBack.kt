package com.elvavel.baselibrary.base

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * For answers wrapped in BaseResponse: a 2xx with the success code hands on its data, a 2xx with
 * any other code goes to returnErrorCodeData, any other status to returnErrorData and a failed call
 * to returnFailData.
 */
abstract class BaseCodeCallBack<T> : Callback<BaseResponse<T>> {

    override fun onResponse(call: Call<BaseResponse<T>>, response: Response<BaseResponse<T>>) {
        val body = response.body()
        when {
            !response.isSuccessful -> returnErrorData(call, response)
            body != null && body.code == SUCCESS_CODE -> returnRightCodeData(body.data)
            else -> returnErrorCodeData(response)
        }
    }

    override fun onFailure(call: Call<BaseResponse<T>>, t: Throwable) {
        returnFailData(call, t)
    }

    abstract fun returnRightCodeData(response: T)

    abstract fun returnErrorCodeData(response: Response<BaseResponse<T>>)

    abstract fun returnErrorData(call: Call<BaseResponse<T>>, response: Response<BaseResponse<T>>)

    abstract fun returnFailData(call: Call<BaseResponse<T>>, t: Throwable)

    companion object {
        const val SUCCESS_CODE = 0
    }
}
