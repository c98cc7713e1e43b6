package com.elvavel.baselibrary.base

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Splits a Retrofit answer into a 2xx (returnData), any other status (returnErrorData) and a
 * failed call (returnFailData).
 */
abstract class BaseCallBack<T> : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) returnData(call, response) else returnErrorData(call, response)
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        returnFailData(call, t)
    }

    abstract fun returnData(call: Call<T>, response: Response<T>)

    abstract fun returnErrorData(call: Call<T>, response: Response<T>)

    abstract fun returnFailData(call: Call<T>, t: Throwable)
}
