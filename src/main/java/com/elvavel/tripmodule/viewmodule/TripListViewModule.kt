/*
 * Backs a trip list screen: it publishes the cached user's name and service number, pages trips
 * from the server into liveDataList, and opens a trip's detail route after fetching that trip's
 * detail. loadUserData fills the header from the Reservoir cache at once and again when the
 * callback given to UpDataUserInfo.getData runs. getTripList requests page current with 20 rows
 * per page, maps each record into a TripItem, appends it to a shared list and advances current on
 * success. Setting current back to 1 before a call makes the next success clear the list first.
 * Every failure path republishes the existing list unchanged, so observers still receive a value.
 */
package com.elvavel.tripmodule.viewmodule

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.anupcowkur.reservoir.Reservoir
import com.elvavel.baselibrary.base.BaseCodeCallBack
import com.elvavel.baselibrary.base.BaseResponse
import com.elvavel.baselibrary.base.BaseViewModel
import com.elvavel.baselibrary.base.NetConfige
import com.elvavel.baselibrary.base.ReservoirConfiger
import com.elvavel.baselibrary.base.UserInfoLocal
import com.elvavel.baselibrary.baseServer.UpDataUserInfo
import com.elvavel.tripmodule.model.TripDetailModel
import com.elvavel.tripmodule.model.TripListModel
import com.elvavel.tripmodule.model.TripServer
import retrofit2.Call
import retrofit2.Response

class TripListViewModule : BaseViewModel() {
    var title: MutableLiveData<String> = MutableLiveData()
    var serverNo: MutableLiveData<String> = MutableLiveData()
    /**
     * Rows gathered across pages; this same instance is posted each time, so observers get one
     * list object that is changed in place.
     */
    private val data = ArrayList<TripItem>()
    /**
     * Next page to request, starting at 1, and raised only after a successful page.
     */
    var current = 1
    val liveDataList: MutableLiveData<ArrayList<TripItem>> = MutableLiveData()

    fun loadUserData() {
        upData()
        UpDataUserInfo.getData(Runnable {
            upData()
        })
    }

    fun upData() {
        // When no user is cached nothing is posted, so title and serverNo keep their earlier
        // values.
        if (Reservoir.contains(ReservoirConfiger.user)) {
            val userInfo = Reservoir.get(ReservoirConfiger.user, UserInfoLocal::class.java)
            title.value = userInfo.name
            serverNo.value = userInfo.serviceNo
        }
    }

    fun getTripList() {
        // Without a cached token no request is made and liveDataList is not updated at all.
        if (Reservoir.contains(ReservoirConfiger.token)) {
            val server: TripServer = NetConfige.getNetObject(TripServer::class.java)
            server.getDepartment(current, 20)
                .enqueue(object : BaseCodeCallBack<TripListModel>() {
                    override fun returnRightCodeData(response: TripListModel) {
                        // Page 1 replaces the rows instead of appending, as in a refresh after
                        // setting current to 1.
                        if (current == 1) {
                            data.clear()
                        }
                        for (record in response.records) {
                            val item = TripItem(
                                record.lineName,
                                record.cla,
                                record.startPoint,
                                record.endPoint,
                                record.id,
                                record.lineId,
                                record.status,
                                record.tid,
                                record.trid
                            )
                            data.add(item)
                        }
                        liveDataList.value = data
                        // After page 1 loads, current becomes 2, so the next call fetches rows 21
                        // to 40.
                        current++
                    }

                    override fun returnErrorCodeData(response: Response<BaseResponse<TripListModel>>) {
                        // On any failure current stays unchanged, so the next call retries the
                        // same page.
                        liveDataList.value = data
                    }

                    override fun returnErrorData(
                        call: Call<BaseResponse<TripListModel>>,
                        response: Response<BaseResponse<TripListModel>>
                    ) {
                        liveDataList.value = data
                    }

                    override fun returnFailData(
                        call: Call<BaseResponse<TripListModel>>,
                        t: Throwable
                    ) {
                        liveDataList.value = data
                    }

                })
        }
    }

    /**
     * Shows loading and fetches one trip. On success it navigates to /tripModule/detail with the
     * class id, line id, name and time as extras. Every callback hides loading.
     */
    fun getTripDetail(id: String) {
        getShowLoading().value = true
        val server: TripServer = NetConfige.getNetObject(TripServer::class.java)
        server.getTripDetailModel(id).enqueue(object : BaseCodeCallBack<TripDetailModel>() {
            override fun returnRightCodeData(response: TripDetailModel) {
                getShowLoading().value = false
                val post = ARouter.getInstance()
                    .build("/tripModule/detail")
                    .withString("classId", response.id)
                    .withString("lineId", response.lineId)
                    .withString("lineName", response.lineName)
                    .withString("lineTime", response.cla)
                // An empty status is sent as -1, and a status of "2" becomes the int 2.
                if (!TextUtils.isEmpty(response.status))
                    post.withInt("status", response.status.toInt())
                else
                    post.withInt("status", -1)

                // An empty tid or trid is sent as 0, otherwise the string is parsed into a Long.
                if (!TextUtils.isEmpty(response.tid))
                    post.withLong("tid", response.tid.toLong())
                else
                    post.withLong("tid", 0)
                if (!TextUtils.isEmpty(response.trid))
                    post.withLong("trid", response.trid.toLong())
                else
                    post.withLong("trid", 0)
                post.navigation()
            }

            override fun returnErrorCodeData(response: Response<BaseResponse<TripDetailModel>>) {
                getShowLoading().value = false
            }

            override fun returnErrorData(
                call: Call<BaseResponse<TripDetailModel>>,
                response: Response<BaseResponse<TripDetailModel>>
            ) {
                getShowLoading().value = false
            }

            override fun returnFailData(call: Call<BaseResponse<TripDetailModel>>, t: Throwable) {
                getShowLoading().value = false
            }


        })
    }
}
