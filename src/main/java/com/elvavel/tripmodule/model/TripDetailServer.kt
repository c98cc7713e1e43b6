/*
 * Retrofit interface for a single trip (class). The GET calls fetch check counts per station or
 * per class, a line's station list, and the line's path. The form-encoded PUT calls start and stop
 * business and start and end a journey, and each answers with a Boolean wrapped in BaseResponse.
 * Every call is returned unexecuted, so the caller decides when and on which thread to run it.
 */
package com.elvavel.tripmodule.model

import com.elvavel.baselibrary.base.BaseResponse

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TripDetailServer {

    @GET("appcx/class/getICountByStationId")
    fun getCheckData(
        @Query("classId") classId: String,
        @Query("stationId") stationId: String
    ): Call<BaseResponse<TripCheckSingleModel>>

    /**
     * Here classId fills the URL path, whereas getCheckData sends it as a query parameter.
     */
    @GET("appcx/class/getICountByClassId/{classId}")
    fun getCheckTotalData( @Path("classId") classId: String): Call<BaseResponse<TotalCheckModel>>

    @GET("appcx/station/listByLineId/{lineId}")
    fun getListByLineId(
        @Path("lineId") lineId: String
    ): Call<BaseResponse<List<TripChannelListModel>>>

    @GET("appcx/linePath/{lineId}")
    fun getLinePath(
        @Path("lineId") lineId: String
    ): Call<BaseResponse<LinePathModel>>

    /**
     * 班次开始营运
     */
    @FormUrlEncoded
    @PUT("appcx/class/startBusiness")
    fun startBusiness(
        @Field("id") id: String
    ): Call<BaseResponse<Boolean>>

    //开始运营接囗
    @FormUrlEncoded
    @PUT("appcx/class/startJourney")
    fun startTrip(
        @Field("id") id: String,
        @Field("tid") tid: Long,
        @Field("trid") trid: Long
    ): Call<BaseResponse<Boolean>>

    @FormUrlEncoded
    @PUT("appcx/class/endJourney")
    fun endTrip(
        @Field("id") id: String
    ): Call<BaseResponse<Boolean>>


    /**
     * 班次结束营运
     */
    @FormUrlEncoded
    @PUT("appcx/class/stopBusiness")
    fun stopBusiness(
        @Field("id") id: String
    ): Call<BaseResponse<Boolean>>
}
