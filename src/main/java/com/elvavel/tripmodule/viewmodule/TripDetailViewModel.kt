/*
 * Drives one trip's detail screen. It loads the line's stations, per-station and total ticket
 * check counts and the route shape from the trip server into LiveData, and moves the trip through
 * its status values with server calls. Alongside, it runs an AMap track service: start() reuses or
 * obtains a terminal and track, starts the service, and one shared lifecycle listener handles the
 * service and gathering results, chaining into server calls such as startTrip and endTrip. start()
 * must run first, because it sets the ids, the notification helper and the track client that the
 * other methods dereference with !!. Flags set by the callbacks feed isServerSuccessful, which
 * gates userStartTrip, userEndTrip, startBusiness and stopBusiness.
 */
package com.elvavel.tripmodule.viewmodule

import android.app.Notification
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.amap.api.maps.model.LatLng
import com.amap.api.track.AMapTrackClient
import com.amap.api.track.OnTrackLifecycleListener
import com.amap.api.track.TrackParam
import com.amap.api.track.query.model.AddTerminalRequest
import com.amap.api.track.query.model.AddTerminalResponse
import com.amap.api.track.query.model.AddTrackRequest
import com.amap.api.track.query.model.AddTrackResponse
import com.amap.api.track.query.model.QueryTerminalRequest
import com.amap.api.track.query.model.QueryTerminalResponse
import com.anupcowkur.reservoir.Reservoir
import com.elvavel.baselibrary.base.BaseCodeCallBack
import com.elvavel.baselibrary.base.BasePage
import com.elvavel.baselibrary.base.BaseResponse
import com.elvavel.baselibrary.base.BaseViewModel
import com.elvavel.baselibrary.base.Klog
import com.elvavel.baselibrary.base.NetConfige
import com.elvavel.baselibrary.base.ReservoirConfiger
import com.elvavel.baselibrary.base.Token
import com.elvavel.baselibrary.baseview.TipsUtil
import com.elvavel.tripmodule.R
import com.elvavel.tripmodule.model.LinePathModel
import com.elvavel.tripmodule.model.TotalCheckModel
import com.elvavel.tripmodule.model.TripChannelListModel
import com.elvavel.tripmodule.model.TripCheckSingleModel
import com.elvavel.tripmodule.model.TripDetailServer
import com.elvavel.tripmodule.page.SimpleOnTrackListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ycbjie.notificationlib.NotificationUtils
import retrofit2.Call
import retrofit2.Response

class TripDetailViewModel : BaseViewModel() {

    /**
     * Created only in start(); every later use dereferences it with !!, so any tracking method
     * called before start() throws.
     */
    var aMapTrackClient: AMapTrackClient? = null
    /**
     * Assigned first thing in start(); endTrip, the business calls and every listener branch use
     * it, so they must not run before start().
     */
    lateinit var notificationUtils: NotificationUtils
    var activity: BasePage? = null
    /**
     * Each post hands observers the same tripDetailListData instance; per-station results change
     * items in place and then post the list again to trigger a redraw.
     */
    val tripDetailList = MutableLiveData<ArrayList<TripLineListModel>>()
    val tripDetailListData = ArrayList<TripLineListModel>()
    /**
     * Holds one of three texts: the loading text from getDetailData, the purchase/check summary
     * from getTotal, or the failure text, which the error paths write only when the summary is not
     * already there.
     */
    val totalRecord = MutableLiveData<String>()
    /**
     * Carries the status after each transition the server confirms (1, 2, 3 or 4), and the initial
     * status from start().
     */
    val refresh = MutableLiveData<Int>()
    val showProgress = MutableLiveData<TripTrackProgressPram>()
    val pointList = MutableLiveData<List<LatLng>>()
    private val CHANNEL_ID_SERVICE_RUNNING = "CHANNEL_ID_SERVICE_RUNNING"
    /**
     * Passed to every TrackParam, terminal query, terminal creation and track creation request, so
     * all of them refer to the same track service.
     */
    val serviceId = 57956L
    var classId = "" //班次ID
    var lineId = ""  //线路Id
    /**
     * start() sets it from the caller; startTrip, startBusiness, stopBusiness and endTrip advance
     * it; onStartGatherCallback and onStopGatherCallback branch on it.
     */
    var status = -1  //-1.初始化 0.未开始 1..行程中 2.经营中 3.经营停止 4.行程结束
    /**
     * The same id is passed to every notification call and to the direct notify in startService.
     */
    val notifyId = 1003
    //是否是老服务
    var antoStart =false

    /**
     * Set true only when the station list arrives; together with checkAll it is the first
     * precondition in isServerSuccessful.
     */
    var stationList =false
    /**
     * Set true only when getTotal succeeds; it is never reset to false.
     */
    var checkAll =false

    /**
     * Fetches the stations of lineId and rebuilds the list, each row holding the placeholder
     * status 0 and a loading text. It then requests every row's check counts and the line total.
     * The failure paths only hide the loading indicator, so stationList stays false.
     */
    fun getDetailData(){
        totalRecord.value = "正在请求数据......"
        showLoading.value = true
        NetConfige.getNetObject(TripDetailServer::class.java)
            .getListByLineId(lineId)
            .enqueue(object : BaseCodeCallBack<List<TripChannelListModel>>(){
                override fun returnRightCodeData(response: List<TripChannelListModel>) {
                    showLoading.value = false
                   // Clearing first keeps a repeated call from appending a second copy of every
                   // station.
                   tripDetailListData.clear()
                    for (item in response){
                        // Status 0 marks a row whose counts are not loaded yet; getCheckSingle
                        // sets it to 1 and isServerSuccessful refuses actions while any row is
                        // still 0.
                        tripDetailListData.add(
                            TripLineListModel(item.id,"加载中", item.name,  0,  false, item.lng,  item.lat)
                        )
                    }
                    tripDetailList.value = tripDetailListData

                    Klog.v(tripDetailList.value?.size?.toString()?:"空")

                    stationList =true

                    // Only the rows at status 0 are requested, which after a fresh rebuild is
                    // every row.
                    loopCheckSing(false)

                    //获取总检票
                    getTotal()
                }

                override fun returnErrorCodeData(response: Response<BaseResponse<List<TripChannelListModel>>>) {
                    showLoading.value = false
                }

                override fun returnErrorData(call: Call<BaseResponse<List<TripChannelListModel>>>, response: Response<BaseResponse<List<TripChannelListModel>>>) {
                    showLoading.value = false
                }

                override fun returnFailData(call: Call<BaseResponse<List<TripChannelListModel>>>, t: Throwable) {
                    showLoading.value = false
                }
            })
    }

    /**
     * Loads the purchase and check totals for classId into totalRecord. The failure paths read
     * totalRecord.value with !!, which works here because getDetailData writes the loading text
     * before calling this.
     */
    fun getTotal(){
        NetConfige.getNetObject(TripDetailServer::class.java)
            .getCheckTotalData(classId)
            .enqueue(object : BaseCodeCallBack<TotalCheckModel>(){
                override fun returnErrorCodeData(response: Response<BaseResponse<TotalCheckModel>>) {
                    // The contains check keeps an earlier successful summary on screen when a
                    // later retry fails.
                    if (!totalRecord.value!!.contains("共购票")){
                        totalRecord.value = "连接失败"
                    }
                }

                override fun returnRightCodeData(response: TotalCheckModel) {

                    totalRecord.value = "共购票${response.byCount}人，已检票${response.checkCount}人"

                    checkAll =true

                }

                override fun returnErrorData(call: Call<BaseResponse<TotalCheckModel>>, response: Response<BaseResponse<TotalCheckModel>>) {
                    if (!totalRecord.value!!.contains("共购票")){
                        totalRecord.value = "连接失败"
                    }
                }

                override fun returnFailData(call: Call<BaseResponse<TotalCheckModel>>, t: Throwable) {
                    if (!totalRecord.value!!.contains("共购票")){
                        totalRecord.value = "连接失败"
                    }
                }
            })
    }

    /**
     * Sends one request for each row still at status 0, so a repeat call retries only the stations
     * that have not loaded. Example: with three stations of which two loaded, a second call sends
     * one request. The refresh argument is not read.
     */
    fun loopCheckSing(refresh: Boolean){
        for (item in tripDetailListData){
            if (item.status == 0)
                getCheckSingle(item)
        }
    }

    /**
     * Requests the counts for one station of classId and writes the result straight into the
     * passed row. On success the row becomes status 1 with its count text and the whole list is
     * posted again. On failure only the row text changes, and only while the row is still at
     * status 0; the list is not posted again.
     */
    fun getCheckSingle(tripCheckSingleModel: TripLineListModel){
        NetConfige.getNetObject(TripDetailServer::class.java)
            .getCheckData(classId, tripCheckSingleModel.stationId)
            .enqueue(object : BaseCodeCallBack<TripCheckSingleModel>(){
                override fun returnErrorCodeData(response: Response<BaseResponse<TripCheckSingleModel>>) {
                    if (tripCheckSingleModel.status ==0)tripCheckSingleModel.checkedRecord = "加载失败"
                }

                override fun returnRightCodeData(response: TripCheckSingleModel) {
                    tripCheckSingleModel.status = 1
                    tripCheckSingleModel.checkedRecord = "购票${response.byCount}人，已检票${response.checkCount}人"
                    tripDetailList.value = tripDetailListData
                }

                override fun returnErrorData(call: Call<BaseResponse<TripCheckSingleModel>>, response: Response<BaseResponse<TripCheckSingleModel>>) {
                    if (tripCheckSingleModel.status ==0)tripCheckSingleModel.checkedRecord = "加载失败"
                }

                override fun returnFailData(call: Call<BaseResponse<TripCheckSingleModel>>, t: Throwable) {
                    if (tripCheckSingleModel.status ==0)tripCheckSingleModel.checkedRecord = "加载失败"

                }

            })
    }

    /**
     * Asks the server to end the trip for classId. A true answer sets status 4, publishes it
     * through refresh and posts a completion notification. A false answer only hides the loading
     * indicator; the three failure paths also show a toast and a failure notification.
     */
    fun endTrip(){
        showLoading.value = true
        Klog.v("结束行程")
        NetConfige.getNetObject(TripDetailServer::class.java)
            .endTrip(classId)
            .enqueue(object : BaseCodeCallBack<Boolean>() {
                override fun returnRightCodeData(response: Boolean) {
                    showLoading.value = false
                    if (response) {
                        TipsUtil.topToast("结束行程成功")
                        notificationUtils.setTicker("结束行程成功")
                            .sendNotification(notifyId,"结束行程成功","行程已完成",R.drawable.common_icon)
                        status = 4
                        refresh.value = status
                    }
                }

                override fun returnErrorCodeData(response: Response<BaseResponse<Boolean>>) {
                    showLoading.value = false
                    TipsUtil.topToast( "结束行程异常")
                    notificationUtils.setTicker("结束行程异常")
                        .sendNotification(notifyId,"结束行程异常","网络不佳或服务不可用",R.drawable.common_icon)

                }

                override fun returnErrorData(call: Call<BaseResponse<Boolean>>, response: Response<BaseResponse<Boolean>>) {
                    showLoading.value = false
                    TipsUtil.topToast( "结束行程异常")
                    notificationUtils.setTicker("结束行程异常")
                        .sendNotification(notifyId,"结束行程异常","网络不佳或服务不可用",R.drawable.common_icon)
                }

                override fun returnFailData(call: Call<BaseResponse<Boolean>>, t: Throwable) {
                    showLoading.value = false
                    TipsUtil.topToast( "结束行程异常")
                    notificationUtils.setTicker("结束行程异常")
                        .sendNotification(notifyId,"结束行程异常","网络不佳或服务不可用",R.drawable.common_icon)
                }

            })
    }


    /**
     * After the checks pass, the track id is set on the client and gathering starts. The rest of
     * the flow runs in onStartGatherCallback, which calls startTrip when status is 0.
     */
    fun userStartTrip() {
        if (!isServerSuccessful())return

        showProgress.value = TripTrackProgressPram(true, "正在开始行程.....")

        //轨迹上报开始
        aMapTrackClient!!.setTrackId(trackId)
        aMapTrackClient!!.startGather(onTrackLifecycleListener)
    }

    /**
     * Stops gathering only. onStopGatherCallback then calls endTrip when status is 3, and the
     * track service itself keeps running.
     */
    fun userEndTrip() {
        if (!isServerSuccessful())return

        showProgress.value = TripTrackProgressPram(true, "正在停止行程.....")
        aMapTrackClient!!.stopGather(onTrackLifecycleListener)
    }

    /**
     * Asks the server to start business for classId. Only a true answer moves status to 2 and
     * publishes it; a false answer leaves status unchanged with no message.
     */
    fun startBusiness() {
        if (!isServerSuccessful())return

        showLoading.value = true
        NetConfige.getNetObject(TripDetailServer::class.java)
            .startBusiness(classId)
            .enqueue(object : BaseCodeCallBack<Boolean>() {
                override fun returnRightCodeData(response: Boolean) {
                    showLoading.value = false
                    if (response) {
                        TipsUtil.topToast( "成功开始经营")
                        notificationUtils.setTicker("成功开始经营")
                            .sendNotification(notifyId,"成功开始经营","线路经营中",R.drawable.common_icon)
                        status = 2
                        refresh.value = status
                    }
                }

                override fun returnErrorCodeData(response: Response<BaseResponse<Boolean>>) {
                    showLoading.value = false
                    TipsUtil.show("网络不佳或服务不可用")
                }

                override fun returnErrorData(call: Call<BaseResponse<Boolean>>, response: Response<BaseResponse<Boolean>>) {
                    TipsUtil.show("网络不佳或服务不可用")
                    showLoading.value = false
                }

                override fun returnFailData(call: Call<BaseResponse<Boolean>>, t: Throwable) {
                    showLoading.value = false
                    TipsUtil.show("网络不佳或服务不可用")
                }

            })
    }

    /**
     * Asks the server to stop business for classId. A true answer moves status to 3, which is the
     * state in which a later userEndTrip ends the trip.
     */
    fun stopBusiness() {
        if (!isServerSuccessful())return

        showLoading.value = true
        NetConfige.getNetObject(TripDetailServer::class.java)
            .stopBusiness(classId)
            .enqueue(object : BaseCodeCallBack<Boolean>() {
                override fun returnRightCodeData(response: Boolean) {
                    showLoading.value = false
                    if (response) {
                        TipsUtil.topToast("经营已停止，线路行程中")
                        notificationUtils.setTicker("经营已停止，线路行程中")
                            .sendNotification(notifyId,"经营已停止，线路行程中","经营已停止，线路行程中",R.drawable.common_icon)

                        status = 3
                        refresh.value = status
                    }
                }

                override fun returnErrorCodeData(response: Response<BaseResponse<Boolean>>) {
                    showLoading.value = false
                    TipsUtil.show("网络不佳或服务不可用")

                }

                override fun returnErrorData(call: Call<BaseResponse<Boolean>>, response: Response<BaseResponse<Boolean>>) {
                    TipsUtil.show("网络不佳或服务不可用")

                    showLoading.value = false

                }

                override fun returnFailData(call: Call<BaseResponse<Boolean>>, t: Throwable) {
                    showLoading.value = false
                    TipsUtil.show("网络不佳或服务不可用")
                }

            })
    }

    /**
     * This call is not gated by isServerSuccessful; it runs from onStartGatherCallback when status
     * is 0. It sends the current terminalId and trackId, and a true answer moves status to 1.
     */
    fun startTrip() {
        showLoading.value = true
        NetConfige.getNetObject(TripDetailServer::class.java)
            .startTrip(classId, terminalId, trackId)
            .enqueue(object : BaseCodeCallBack<Boolean>() {
                override fun returnRightCodeData(response: Boolean) {
                    showLoading.value = false
                    if (response) {
                        TipsUtil.topToast("成功开始行程")
                        notificationUtils.setTicker("成功开始行程")
                            .sendNotification(notifyId,"成功开始行程","行程中",R.drawable.common_icon)
                        status = 1
                        refresh.value = status
                    }
                }

                override fun returnErrorCodeData(response: Response<BaseResponse<Boolean>>) {
                    showLoading.value = false
                    TipsUtil.topToast( "网络不佳或服务不可用")

                }

                override fun returnErrorData(call: Call<BaseResponse<Boolean>>, response: Response<BaseResponse<Boolean>>) {
                    TipsUtil.topToast( "网络不佳或服务不可用")

                    showLoading.value = false
                }

                override fun returnFailData(call: Call<BaseResponse<Boolean>>, t: Throwable) {
                    showLoading.value = false
                    TipsUtil.topToast( "网络不佳或服务不可用")
                }
            })
    }

    /**
     * Loads the line's route and posts it as map points. The route JSON is a list whose location
     * strings are "lng,lat", so the two parts are swapped into LatLng. Example: "116.39,39.90"
     * becomes LatLng(39.90, 116.39). An empty dataJson posts nothing. A location without a comma
     * throws IndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     * Failures are ignored.
     */
    fun getTripLinePath(){
        NetConfige.getNetObject(TripDetailServer::class.java)
            .getLinePath(lineId)
            .enqueue(object : BaseCodeCallBack<LinePathModel>() {
                override fun returnRightCodeData(response: LinePathModel) {

                    Klog.v("路径："+response.dataJson)

                    if(!TextUtils.isEmpty(response.dataJson)){
                        val mGson = Gson()
                        val linePointList: ArrayList<LineModel> =mGson.fromJson(response.dataJson,object : TypeToken<ArrayList<LineModel?>?>() {}.type    )

                        val pointList =ArrayList<LatLng>()

                        for (item in linePointList) {
                            val i =item.location.split(",")

                            val lat =i[1].toDouble()
                            val  lng = i[0].toDouble()

                            pointList.add(LatLng(lat,lng ))
                        }
                        // The qualified name is needed because the local pointList shadows the
                        // LiveData property of the same name.
                        this@TripDetailViewModel.pointList.value =pointList

                    }
                }

                override fun returnErrorCodeData(response: Response<BaseResponse<LinePathModel>>) {
                }

                override fun returnErrorData(call: Call<BaseResponse<LinePathModel>>, response: Response<BaseResponse<LinePathModel>>) {
                }

                override fun returnFailData(call: Call<BaseResponse<LinePathModel>>, t: Throwable) {
                }

            })
    }


    /**
     * Sets up the screen. The notification helper comes first because every later callback uses
     * it. Next come the ids and the status, the track client and the data load. Then either the
     * stored terminal and track are reused, or new ones are created before the service starts.
     */
    fun start(activity: BasePage, classId: String,lineId:String,status :Int,tid:Long,trid:Long) {

        notificationUtils =  NotificationUtils(activity)

        notificationUtils.setOngoing(true)
        notificationUtils.setFlags(Notification.FLAG_ONGOING_EVENT)

        // Posted before the fields are stored, so observers receive the initial status as soon as
        // start runs.
        refresh.value =status
        this.activity = activity
        this.classId = classId
        this.lineId = lineId
        this.status = status
        trackId =trid
        terminalId =tid

        // Built from the application context, so the client does not hold the activity.
        aMapTrackClient = AMapTrackClient(activity.applicationContext)
        aMapTrackClient!!.setInterval(5, 30)
        showProgress.value = TripTrackProgressPram(true, "正在启动服务......")

        getDetailData()

        Klog.v("trackId" +trackId + "---"+"terminalId" +terminalId)
        // Both ids non-zero means a trip already has a track: it is marked as resumed and the
        // service starts at once. Otherwise createTid fills terminalId and trackId and runs
        // startService as its continuation.
        if (trackId.toInt() != 0 && terminalId.toInt() != 0){
            Klog.v("判断为true，老服务")
            antoStart =true
            startService()
        }else{
            Klog.v("判断为false，创建服务")
            //启动服务
            createTid(Runnable {

                startService()

            })
        }
    }

    /**
     * Starts the track service for the current terminalId. The start notification is posted right
     * away, and on Android O and later it is also attached to the TrackParam. The result arrives
     * in onStartTrackCallback.
     */
    private fun startService(){
        Klog.v("开始服务trackId"+trackId+"$"+"$"+"terminalId"+terminalId)

        val trackParam = TrackParam(serviceId, terminalId)
        val notification = notificationUtils.getNotification("位置上传服务", "位置上传服务正在启动....",R.drawable.common_icon)
        notificationUtils.getManager().notify(notifyId,notification)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//安卓O必须有这个
            trackParam.setNotification(notification)
        }
        aMapTrackClient!!.startTrack(trackParam, onTrackLifecycleListener)
    }

    /**
     * When the service is running, it is stopped, and the screen closes only in
     * onStopTrackCallback after the 2014 result. Otherwise the activity finishes at once and the
     * notification is cleared.
     */
    fun end() {
        if (isServiceRunning) {
            showProgress.value = TripTrackProgressPram(true, "正在停止服务......")
            val trackParam = TrackParam(serviceId, terminalId)
            aMapTrackClient!!.stopTrack(trackParam, onTrackLifecycleListener)
        } else {
            activity!!.finish()
            if (notificationUtils!=null)notificationUtils.clearNotification()
        }
    }

    /**
     * Set true by onStartTrackCallback for 2005, 2006 or 2007, and set false only by
     * onStopTrackCallback for 2014.
     */
    var isServiceRunning = false

    /**
     * Set true by onStartGatherCallback for 2010 or 2009, and set false by onStopGatherCallback
     * for 2013 or by the service stop.
     */
    var isGatherRunning /*是否上传中*/ = false

    /**
     * Checks the preconditions in a fixed order: both loads finished, no station row left at
     * status 0, non-zero terminal and track ids, service running, and for a resumed trip also
     * gathering running. The first failing check shows its message and returns false, so the user
     * sees one reason at a time.
     */
    fun isServerSuccessful():Boolean{

        if (stationList && checkAll){
            for (item in tripDetailListData){
                  if (item.status ==0){
                      TipsUtil.show("数据缺失，请重新进入该界面......")
                      return false
                  }
            }
            if (terminalId.toInt() == 0){
                TipsUtil.show("从获取终端号失败，请检查网络后，重新进入该界面......")
                return false
            }
            if (trackId.toInt() == 0){
                TipsUtil.show("从获取线路失败，请检查网络后，重新进入该界面......")
                return false
            }
            if (!isServiceRunning){
                TipsUtil.show("服务启动失败，请检查网络后，重新进入该界面......")
                return false
            }
            if (antoStart && !isGatherRunning){
                TipsUtil.show("行程恢复失败，请检查网络后，重新进入该界面......")
                return false
            }
            return true
        }
        TipsUtil.show("数据缺失，请重新进入该界面......")
        return false
    }


    var terminalId :Long = 0 // 终端id
    var trackId :Long = 0  // 轨迹id
    /**
     * 创建或获取终端
     */
    private fun createTid(run: Runnable) {
        //从登录信息中获取终端名称
        val token = Reservoir.get<Token>(ReservoirConfiger.token, Token::class.java)
        // Returns without calling run, so startService is not reached and both ids stay 0, which
        // isServerSuccessful later rejects.
        if(TextUtils.isEmpty(token.user_id)) return
        //这个实体类存储了查询当前终端信息的一些参数
        val queryTerminalRequest = QueryTerminalRequest(serviceId, token.user_id)
        //查询该终端是否已在服务上注册，未注册时再创建
        aMapTrackClient!!.queryTerminal(queryTerminalRequest, object : SimpleOnTrackListener() {
            // An existing terminal for this user id is reused. Otherwise one is created under the
            // user id. Either way its tid goes to terminalId and then addAndStartTrack runs. A
            // failed query or creation hides the progress and shows a failure message.
            override fun onQueryTerminalCallback(queryTerminalResponse: QueryTerminalResponse?) {//查询终端结果回调
                if (queryTerminalResponse!!.isSuccess) {//是否查询到终端
                    if (queryTerminalResponse.isTerminalExist) {//该终端已经创建
                        //不需要再创建,可以直接开启猎鹰服务
                        terminalId = queryTerminalResponse.tid
                        addAndStartTrack(terminalId,run)
                    } else {//该终端尚未创建
                        aMapTrackClient!!.addTerminal(
                            AddTerminalRequest(
                                token.user_id,
                                serviceId
                            ), object : SimpleOnTrackListener() {
                                override fun onCreateTerminalCallback(addTerminalResponse: AddTerminalResponse?) {
                                    if (addTerminalResponse!!.isSuccess) {
                                        terminalId = addTerminalResponse.tid
                                        addAndStartTrack(terminalId,run)
                                    } else {
                                        showProgress.value = TripTrackProgressPram(false)
                                        TipsUtil.show("网络服务差，启动服务失败")
                                    }
                                }
                            })
                    }
                } else {
                    showProgress.value = TripTrackProgressPram(false)
                    TipsUtil.show("网络服务差，启动服务失败")
                }
            }
        })
    }
    /**
     * Creates a new track on the given terminal, stores its trid in trackId, and only then runs
     * the continuation, which is startService when called from start(). The terminalId parameter
     * shadows the property, but the caller passes the same value.
     */
    fun addAndStartTrack(terminalId: Long,run: Runnable) {
        aMapTrackClient!!.addTrack(AddTrackRequest(serviceId/*配置的服务ID*/, terminalId), object : SimpleOnTrackListener() {
            override fun onAddTrackCallback(addTrackResponse: AddTrackResponse?) {
                if (addTrackResponse!!.isSuccess) {
                    trackId = addTrackResponse.trid
                    run.run()
                } else {
                    showProgress.value = TripTrackProgressPram(false)
                    TipsUtil.show("网络服务差，启动服务失败")
                }
            }
        })
    }


    /**
     * This one listener is passed to startTrack, stopTrack, startGather and stopGather, so every
     * service and gathering result is handled here and updates the shared flags and status.
     */
    val onTrackLifecycleListener: OnTrackLifecycleListener =
        object : OnTrackLifecycleListener {
            override fun onBindServiceCallback(
                errorCode: Int,
                errorMessage: String?
            ) {

            }

            //开启服务回调
            override fun onStartTrackCallback(errorCode: Int, errorMessage: String?) {
                // 2005 and 2006 are both treated as a successful start. For a resumed trip,
                // gathering is restarted at once on the stored trackId.
                if (errorCode == 2005 || errorCode == 2006
                ) {
                    TipsUtil.topToast("启动服务成功")
                    notificationUtils.setTicker("启动服务成功")
                        .sendNotification(notifyId,"位置上传服务","启动服务成功,可以开始行程",R.drawable.common_icon)

                    isServiceRunning = true
                    showProgress.value = TripTrackProgressPram(false)

                    Klog.v("发起推送--"+notifyId)

                    Klog.v("开始采集之前"+antoStart)

                    if (antoStart){

                        showProgress.value = TripTrackProgressPram(true, "正在恢复行程.....")

                        aMapTrackClient!!.setTrackId(trackId)

                        // Here this is the listener object itself, so the gather result returns to
                        // onStartGatherCallback below.
                        aMapTrackClient!!.startGather(this)

                        Klog.v("开始采集")
                    }

                } else if (errorCode == 2007
                ) {
                    //服务已经启动

                    isServiceRunning = true
                    // For 2007 the running flag is set without the notification and without the
                    // resume step that 2005 and 2006 perform, so antoStart is not acted on in this
                    // branch.
                    showProgress.value = TripTrackProgressPram(false)

                } else {
                    // Any other code leaves isServiceRunning false, so isServerSuccessful blocks
                    // every gated action until the screen is reopened.
                    showProgress.value = TripTrackProgressPram(false)
                    TipsUtil.topToast("启动服务异常")
                    notificationUtils.setTicker("启动服务异常")
                        .sendNotification(notifyId,"启动服务异常","启动服务异常，请重新进入",R.drawable.common_icon)

                    //启动服务失败
                }
            }

            //解析 停止服务回调
            override fun onStopTrackCallback(errorCode: Int, errorMessage: String?) {
                // Only 2014 counts as stopped: both flags reset, the notification is cleared and
                // the activity finishes. Any other code leaves the flags and the screen as they
                // were.
                if (errorCode == 2014) {
                    TipsUtil.topToast("服务成功退出")
                    isServiceRunning = false
                    isGatherRunning = false

                    showProgress.value = TripTrackProgressPram(false)

                    notificationUtils.clearNotification()

                    activity!!.finish()

                } else {
                    //停止服务失败
                    TipsUtil.topToast("服务成功退出异常，请检查网络")

                    showProgress.value = TripTrackProgressPram(false)
                }
            }

            //开始采集
            override fun onStartGatherCallback(errorCode: Int, errorMessage: String?) {
                // 2010 and 2009 are both treated as gathering started. Status 0 then calls
                // startTrip. Example: a new trip at status 0 goes userStartTrip, then startGather,
                // then 2010, then startTrip, and a true answer moves status to 1. Statuses 1 to 3
                // only repost the matching notification.
                if (errorCode == 2010
                ) {


                    showProgress.value = TripTrackProgressPram(false)

                    isGatherRunning = true

                    if (status==0){
                        startTrip()
                    }else if (status==1){
                        notificationUtils.setTicker("成功开始行程")
                            .sendNotification(notifyId,"成功开始行程","行程中",R.drawable.common_icon)
                    }else if(status ==2){

                        notificationUtils.setTicker("成功开始经营")
                            .sendNotification(notifyId,"成功开始经营","线路经营中",R.drawable.common_icon)

                    }else if (status==3){

                        notificationUtils.setTicker("经营已停止，线路回场")
                            .sendNotification(notifyId,"经营已停止，线路回场中","经营已停止，线路回场中",R.drawable.common_icon)

                    }


                } else if (errorCode == 2009) {


                    showProgress.value = TripTrackProgressPram(false)

                    isGatherRunning = true

                    if (status==0){
                        startTrip()
                    }else if (status==1){
                        notificationUtils.setTicker("成功开始行程")
                            .sendNotification(notifyId,"成功开始行程","行程中",R.drawable.common_icon)
                    }else if(status ==2){
                        notificationUtils.setTicker("成功开始经营")
                            .sendNotification(notifyId,"成功开始经营","线路经营中",R.drawable.common_icon)
                    }else if (status==3){
                        notificationUtils.setTicker("经营已停止，线路行程中")
                            .sendNotification(notifyId,"经营已停止，线路行程中","经营已停止，线路行程中",R.drawable.common_icon)


                    }

                } else {
                    //采集启动失败
                    TipsUtil.topToast("网络异常")
                    // isGatherRunning stays unchanged here, so for a resumed trip
                    // isServerSuccessful keeps refusing actions while it is false.
                    notificationUtils.setTicker("网络异常")
                        .sendNotification(notifyId,"定位采集异常","定位采集异常，请检查网络重新开始",R.drawable.common_icon)

                }
            }

            //停止采集
            override fun onStopGatherCallback(errorCode: Int, errorMessage: String?) {
                // 2013 means gathering stopped. With status 3 this chains into endTrip. Example:
                // stopBusiness sets status 3, then userEndTrip stops gathering, then 2013 leads to
                // endTrip, and a true answer moves status to 4.
                if (errorCode == 2013) {
                    isGatherRunning = false

                    showProgress.value = TripTrackProgressPram(false)

                    //停止收集服务，还可以接着启动，因此标记仍然使用服务运行中的状态
                    if(status ==3){
                        endTrip()
                    }

                } else {
                    // On failure isGatherRunning stays true and status is not changed, so the user
                    // can retry userEndTrip.
                    showProgress.value = TripTrackProgressPram(false)

                    //停止采集失败

                    TipsUtil.topToast("网络异常")
                    notificationUtils.setTicker("网络异常")
                        .sendNotification(notifyId,"停止定位采集异常","停止定位采集异常，请检查网络重新开始",R.drawable.common_icon)

                }
            }
        }


}
