/*
 * Verifies a scanned ticket against the server and reports the outcome as a ScanResult on
 * payResult, showing the shared loading flag while the request runs. A null ticket number shows a
 * scan-failed toast and returns without a request or a result. On success both messages carry
 * true: a checkNumber of 0 gives a refunded, invalid-ticket message, and any other value gives a
 * verified message with the passenger count. Error codes post false with the server's msg, while
 * other errors and network failures post false with fixed texts.
 */
package com.elvavel.tripmodule.viewmodule

import androidx.lifecycle.MutableLiveData
import com.elvavel.baselibrary.base.BaseCodeCallBack
import com.elvavel.baselibrary.base.BaseResponse
import com.elvavel.baselibrary.base.BaseViewModel
import com.elvavel.baselibrary.base.NetConfige
import com.elvavel.baselibrary.baseview.TipsUtil
import com.elvavel.tripmodule.model.TripCheckModel
import com.elvavel.tripmodule.model.TripCheckServer
import retrofit2.Call
import retrofit2.Response

class TripScanViewModel : BaseViewModel() {
    var payResult: MutableLiveData<ScanResult> = MutableLiveData()
    fun check(ticketNo: String?, driverClassId: String) {
        if (ticketNo == null) {
            TipsUtil.show("扫码失败")
            return
        }
        getShowLoading().value = true
        val server = NetConfige.getNetObject(TripCheckServer::class.java)
        server.inspectTicket(ticketNo, driverClassId)
            .enqueue(object : BaseCodeCallBack<TripCheckModel>() {
                override fun returnRightCodeData(response: TripCheckModel) {
                    getShowLoading().value = false
                    // For example, a checkNumber of 3 produces the verified text ending in 3
                    // people.
                    if (response.checkNumber == 0)
                        payResult.value = ScanResult(true, "无效票,此票已退款")
                    else
                        payResult.value = ScanResult(true, "验证成功,此票购票人数为" + response.checkNumber + "人")
                }

                override fun returnErrorCodeData(response: Response<BaseResponse<TripCheckModel>>) {
                    getShowLoading().value = false
                    // Uses the msg from the error response body as the text shown to the user.
                    payResult.value = ScanResult(false, response.body()!!.msg)
                }

                override fun returnErrorData(
                    call: Call<BaseResponse<TripCheckModel>>,
                    response: Response<BaseResponse<TripCheckModel>>
                ) {
                    getShowLoading().value = false
                    payResult.value = ScanResult(false, "验证失败")
                }

                override fun returnFailData(
                    call: Call<BaseResponse<TripCheckModel>>,
                    t: Throwable
                ) {
                    getShowLoading().value = false
                    payResult.value = ScanResult(false, "验证失败,联网失败")
                }


            })
    }
}
