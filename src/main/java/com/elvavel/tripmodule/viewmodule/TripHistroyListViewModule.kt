/*
 * Loads trip history one page at a time and publishes the accumulated list through LiveData.
 * getData first republishes what is already held, then requests page current. A successful reply
 * appends its records, replacing the list when current is 1, and advances current. Every callback
 * turns off showLoading.
 */
package com.elvavel.tripmodule.viewmodule

import androidx.lifecycle.MutableLiveData
import com.elvavel.baselibrary.base.BaseCodeCallBack
import com.elvavel.baselibrary.base.BaseResponse
import com.elvavel.baselibrary.base.BaseViewModel
import com.elvavel.baselibrary.base.Klog
import com.elvavel.baselibrary.base.NetConfige
import com.elvavel.tripmodule.model.TripHistoryServer
import com.elvavel.tripmodule.model.TripListModel
import retrofit2.Call
import retrofit2.Response

class TripHistroyListViewModule : BaseViewModel() {
    /**
     * Backing list for all pages; liveDataList is given this same instance each time.
     */
    private  val  data  = ArrayList<TripHistryItem>()
    /**
     * Next page to request; setting it to 1 makes the next successful reply replace the list.
     */
    var current = 1
    val liveDataList = MutableLiveData<ArrayList<TripHistryItem>>()

    fun getData(){
        liveDataList.value = data
        getNetData()
    }

    fun getNetData(){
        NetConfige.getNetObject(TripHistoryServer::class.java).getTripHistory(current)
            .enqueue(object : BaseCodeCallBack<TripListModel>() {
                override fun returnRightCodeData(response: TripListModel) {
                    showLoading.value = false
                    // Page 1 acts as a refresh, so earlier records are dropped before appending.
                    if(current == 1){
                        data.clear()
                    }
                    for( bean  in response.records){
                        data.add(TripHistryItem(bean.lineName,bean.cla,bean.startPoint,bean.endPoint,bean.id,bean.lineId
                            ,bean.status))
                    }
                    liveDataList.value = data
                    // Advances only on success, so a failed page is requested again next call;
                    // after page 1 loads, current becomes 2.
                    current++
                    Klog.v("current="+current)
                }

                // Unlike the two handlers below, this one also republishes the unchanged list.
                override fun returnErrorCodeData(response: Response<BaseResponse<TripListModel>>) {
                    showLoading.value = false
                    liveDataList.value = data
                }

                override fun returnErrorData(call: Call<BaseResponse<TripListModel>>, response: Response<BaseResponse<TripListModel>>) {
                    showLoading.value = false
                }

                override fun returnFailData(call: Call<BaseResponse<TripListModel>>, t: Throwable) {
                    showLoading.value = false
                }
            })
    }
}
