/*
 * Declares a Retrofit endpoint for inspecting a ticket. It sends the ticket number and driver
 * class id as form fields in a PUT, and gives back a Call that the caller must execute or enqueue.
 */
package com.elvavel.tripmodule.model

import com.elvavel.baselibrary.base.BaseResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT

interface TripCheckServer {

    @FormUrlEncoded
    @PUT("appcx/ticket/inspectTicket")
    fun inspectTicket(@Field("ticketNo") ticketNo: String,
                      @Field("driverClassId") driverClassId: String): Call<BaseResponse<TripCheckModel>>
}
