/*
 * Shows one trip line's detail page: a station list, an AMap view of the stations and route, and a
 * button whose label and action follow the trip status. TripDetailViewModel does the work; this
 * page attaches LiveData observers that redraw the list, markers, route, total record, progress
 * dialog and button state. onCreate must run in order: set the layout, create the map view,
 * register the view model, subscribe, then start the view model with the intent extras and ask for
 * the path. Status, trackId and terminalId are saved and restored across recreation, and the
 * buttons are re-derived from status afterwards.
 */
package com.elvavel.tripmodule.page

import android.app.ProgressDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.PolylineOptions
import com.elvavel.baselibrary.base.BasePage
import com.elvavel.baselibrary.message.RefreshCheckMsg
import com.elvavel.baselibrary.message.RefreshDataMsg
import com.elvavel.tripmodule.R
import com.elvavel.tripmodule.viewmodule.TripDetailViewModel
import com.elvavel.tripmodule.viewmodule.TripLineListModel
import com.elvavel.tripmodule.viewmodule.TripTrackProgressPram

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/tripModule/detail")
class TripDetailPage : BasePage() {

    /**
     * Set in onCreate; the map view's lifecycle calls are forwarded from onResume, onPause and
     * onDestroy.
     */
    lateinit var mapview : MapView
    /**
     * Taken from mapview in onCreate; the observers and the marker click listener use it with !!
     * and so rely on onCreate having run first.
     */
    var aMap:AMap?=null

    // Every station marker on the map, on screen or not; getMapScreenMarkers holds only those in view.
    val stationMarkers = ArrayList<Marker>()

    /**
     * Receives each station list from the view model; its showStyle is toggled by tapping the
     * total record text.
     */
    lateinit var tripDetailAdapter:TripDetailAdapter

    var tripDetailViewModel:TripDetailViewModel?=null

    /**
     * A spinner dialog that cannot be dismissed with the back key; it is shown and hidden only
     * through the view model's showProgress.
     */
    var notCancleProgressDialog : ProgressDialog?=null

    /**
     * Both values come from intent extras in onCreate and are only written into the header text
     * views.
     */
    var lineTime= ""

    var lineName=""

    /**
     * 监听ViewModule返回的数据
     */
    override fun subscribe() {
        // Each emission replaces the adapter's data and rebuilds every station marker, then fits
        // the camera to all the stations.
        tripDetailViewModel!!.tripDetailList.observe(this, Observer<ArrayList<TripLineListModel>> {
            tripDetailAdapter.tripDetailListData = it
            tripDetailAdapter.notifyDataSetChanged()

            // Collects every station position so the camera can be fitted to them after the loop.
            var b = LatLngBounds.Builder()

            // The list is posted again as each station's counts arrive, so its markers are drawn anew.
            for (mark in stationMarkers) mark.remove()
            stationMarkers.clear()

            for (triplineListModel in it){
                var lat = LatLng(triplineListModel.lat, triplineListModel.lng)
                // Chooses the marker kind from the list position. With one station, position 0 is
                // tested first, so that single marker is a start marker and no end marker is
                // drawn.
                val position = it.indexOf(triplineListModel)
                if(position==0){
                    val mark =  aMap!!.addMarker(MarkerOptions()
                            .position(lat)
                            .infoWindowEnable(false)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.trip_start2)));
                    // The object tag ("start", "end" or "center") is how the marker click listener
                    // tells the kinds apart; only "center" markers swap icons on selection.
                    mark.`object`="start"
                    mark.title = triplineListModel.stationName
                    stationMarkers.add(mark)
                }else if(position==it.size-1){
                    val mark =  aMap!!.addMarker(MarkerOptions()
                            .position(lat)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.trip_end2)));
                    mark.`object`="end"
                    mark.title = triplineListModel.stationName
                    stationMarkers.add(mark)
                }else{
                    val mark =  aMap!!.addMarker(MarkerOptions()
                            .position(lat)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.trip_weixuanzhong)));
                    mark.title = triplineListModel.stationName
                    stationMarkers.add(mark)
                    mark.`object`="center"
                }



                b.include(lat)
            }

            // Fits all included stations into view with 40 pixels of padding.
            aMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(),40));

        })

        tripDetailViewModel!!.totalRecord.observe(this, Observer<String> {
            findViewById<TextView>(R.id.totle_record).text = it
        })

        //对于状态的刷新
        tripDetailViewModel!!.refresh.observe(this, Observer<Int> {

            setUiFromStatus()

            EventBus.getDefault().post(RefreshDataMsg())


        })

        tripDetailViewModel!!.showProgress.observe(this, Observer<TripTrackProgressPram> {
            // it!! assumes the view model never posts null here.
            if(it!!.show) {
                notCancleProgressDialog!!.setMessage(it.msg)
                notCancleProgressDialog!!.show()
            }else{
                notCancleProgressDialog!!.dismiss()
            }
        })

        // Each emission adds another textured polyline of width 36. Lines added earlier are not
        // removed here.
        tripDetailViewModel!!.pointList.observe(this, Observer<List<LatLng>> {


            val bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.trip_line);

            aMap!!.addPolyline(PolylineOptions().setCustomTexture(bitmapDescriptor).addAll(it)
                    .width(36f).color(Color.parseColor("#3178ff")))
        })

    }

    /**
     * Maps tripDetailViewModel.status to the endTrip label, the visibility of endTrip and toScan,
     * and the click action. Statuses 0 to 3 each open a confirmation dialog whose positive button
     * calls the matching view-model step. For example, status 2 shows "结束营业" and calls
     * stopBusiness. Status 4 and any unknown value, such as the -1 default, hide both buttons and
     * clear the listener. Each call replaces the previous listener, so this must run again
     * whenever status changes.
     */
    public fun setUiFromStatus(){

        //设置按钮行为
        when(tripDetailViewModel!!.status){
            0-> {
                findViewById<TextView>(R.id.endTrip).text = "出场"
                findViewById<TextView>(R.id.endTrip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.toScan).visibility = View.VISIBLE
                findViewById<TextView>(R.id.endTrip).setOnClickListener {
                    AlertDialog.Builder(this)
                            .setMessage("是否开始行程？")
                            .setPositiveButton("开始", DialogInterface.OnClickListener { p0, p1 ->
                                tripDetailViewModel!!.userStartTrip()
                            })
                            .setNegativeButton("取消", DialogInterface.OnClickListener { p0, p1 ->
                                p0?.dismiss()
                            }).show()
                }

            }
            1->{
                findViewById<TextView>(R.id.endTrip).text = "开始营业"
                findViewById<TextView>(R.id.endTrip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.toScan).visibility = View.VISIBLE
                findViewById<TextView>(R.id.endTrip).setOnClickListener {
                    AlertDialog.Builder(this)
                            .setMessage("是否开始营业？")
                            .setPositiveButton("开始营业", DialogInterface.OnClickListener { p0, p1 ->
                                tripDetailViewModel!!.startBusiness()

                            })
                            .setNegativeButton("取消", DialogInterface.OnClickListener { p0, p1 ->
                                p0?.dismiss()
                            }).show()
                }
            }
            2->{
                findViewById<TextView>(R.id.endTrip).text = "结束营业"
                findViewById<TextView>(R.id.endTrip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.toScan).visibility = View.VISIBLE
                findViewById<TextView>(R.id.endTrip).setOnClickListener {
                    AlertDialog.Builder(this)
                            .setMessage("是否结束营业路线？")
                            .setPositiveButton("结束营业", DialogInterface.OnClickListener { p0, p1 ->
                                tripDetailViewModel!!.stopBusiness()
                            })
                            .setNegativeButton("取消", DialogInterface.OnClickListener { p0, p1 ->
                                p0?.dismiss()
                            }).show()
                }
            }
            3->{
                findViewById<TextView>(R.id.endTrip).text = "已回场"
                findViewById<TextView>(R.id.endTrip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.toScan).visibility = View.VISIBLE
                findViewById<TextView>(R.id.endTrip).setOnClickListener {
                    AlertDialog.Builder(this)
                            .setMessage("是否结束行程？")
                            .setPositiveButton("结束", DialogInterface.OnClickListener { p0, p1 ->
                                tripDetailViewModel!!.userEndTrip()
                            })
                            .setNegativeButton("取消", DialogInterface.OnClickListener { p0, p1 ->
                                p0?.dismiss()
                            }).show()
                }
            }
            4->{
                findViewById<TextView>(R.id.endTrip).text = "已结束"
                findViewById<TextView>(R.id.endTrip).visibility = View.GONE
                findViewById<TextView>(R.id.toScan).visibility = View.GONE
                findViewById<TextView>(R.id.endTrip).setOnClickListener(null)

            }
            else ->{
                findViewById<TextView>(R.id.endTrip).text = "未知"
                findViewById<TextView>(R.id.endTrip).visibility = View.GONE
                findViewById<TextView>(R.id.toScan).visibility = View.GONE
                findViewById<TextView>(R.id.endTrip).setOnClickListener(null)
            }
        }
    }

    /**
     * The order of these steps matters. findViewById needs the layout set first. The map view must
     * receive onCreate before its map is used. subscribe() needs the registered view model, and
     * the observers are attached before start() and getTripLinePath() trigger loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trip_detail_layout)

        // These are Kotlin String properties, so they depend on the intent carrying both extras.
        lineTime = intent.getStringExtra("lineTime")
        lineName = intent.getStringExtra("lineName")

        notCancleProgressDialog = ProgressDialog(this)

        notCancleProgressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)

        //点后头键是否消失
        notCancleProgressDialog?.setCancelable(false)

        mapview = findViewById<MapView>(R.id.map)
        // The saved state is forwarded so the map view can restore its own state.
        mapview.onCreate(savedInstanceState)

        findViewById<RecyclerView>(R.id.trip_station_list).layoutManager = LinearLayoutManager(this)

        tripDetailAdapter = TripDetailAdapter(this, object : OnDetailItemClick {

            override fun onClick() {

            }

        })


        // Must come before subscribe(), because every observer dereferences tripDetailViewModel
        // with !!.
        tripDetailViewModel = registerViewModel(TripDetailViewModel::class.java)

        findViewById<RecyclerView>(R.id.trip_station_list).adapter = tripDetailAdapter

        title = "线路详情"

        if(aMap ==null){
            aMap = mapview.map
        }
        aMap!!.uiSettings!!.isZoomControlsEnabled = false
        aMap!!.uiSettings.isMyLocationButtonEnabled=true

        // Selecting a marker first resets every "center" marker to the unselected icon, so only
        // one center station looks selected at a time. Returning true marks the click as consumed.
        aMap!!.setOnMarkerClickListener(object : AMap.OnMarkerClickListener{
            override fun onMarkerClick(it: Marker): Boolean {

                for (mark in stationMarkers){
                    if(mark.`object`!=null&&mark.`object`.toString()=="center"){
                        mark.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.trip_weixuanzhong))
                    }
                }

                // Markers without an object tag (none are created here) get no info window or icon
                // change.
                if(it.`object`!=null){
                    it.showInfoWindow()

                    if(it.`object`.toString() =="center"){
                        it.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.trip_dituxuanzhong))
                    }
                }

                return true
            }

        })

        var myLocationStyle = MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap!!.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap!!.isMyLocationEnabled = true;

        findViewById<TextView>(R.id.toScan).setOnClickListener {
            ARouter
                .getInstance()
                .build("/tripModule/scan")
                .withString("classId",intent.getStringExtra("classId"))
                .navigation()
        }


        // Toggles the adapter between showStyle 0 and 1 and swaps the drawable below the text to
        // match. Any value other than 0 is treated as 1 and reset to 0.
        findViewById<TextView>(R.id.totle_record).setOnClickListener {
            if(tripDetailAdapter.showStyle==0){
                tripDetailAdapter.showStyle = 1
                findViewById<TextView>(R.id.totle_record).setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.mipmap.trip_down))
                tripDetailAdapter.notifyDataSetChanged()
            }else{
                tripDetailAdapter.showStyle = 0
                findViewById<TextView>(R.id.totle_record).setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.mipmap.trip_up))
                tripDetailAdapter.notifyDataSetChanged()
            }
        }

        subscribe()

        findViewById<TextView>(R.id.lineNameTextView).text = lineName
        findViewById<TextView>(R.id.lineTimeTextView).text = lineTime

        // the icon keeps BasePage's default
        setLeftIcon(listener = object : View.OnClickListener{
            override fun onClick(p0: View?) {
                tripDetailViewModel!!.end()
            }
        })

        // Passes the intent's classId, lineId, status (default -1), tid and trid (default 0) to
        // the view model. A missing status therefore makes setUiFromStatus hide both buttons.
        tripDetailViewModel!!.start(this,intent.getStringExtra("classId"),intent.getStringExtra("lineId"),intent.getIntExtra("status",-1),intent.getLongExtra("tid",0),intent.getLongExtra("trid",0))

        setUiFromStatus()

        // Asks the view model for the route; the result arrives through the pointList observer.
        tripDetailViewModel!!.getTripLinePath()

        // The check avoids registering twice, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These three view-model values are what the page needs to rebuild its state;
        // onRestoreInstanceState reads them under the same keys.
        outState.putInt("state",tripDetailViewModel!!.status)
        outState.putLong("trackId",tripDetailViewModel!!.trackId)
        outState.putLong("terminalId",tripDetailViewModel!!.terminalId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Runs after onCreate during recreation, so these values override what start() received from
     * the intent. A missing "state" key yields -1, which hides both buttons.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        tripDetailViewModel!!.status = savedInstanceState!!.getInt("state",-1)
        if(savedInstanceState.containsKey("trackId")){
            tripDetailViewModel!!.trackId = savedInstanceState.getLong("trackId")
        }
        if(savedInstanceState.containsKey("terminalId")){
            tripDetailViewModel!!.terminalId = savedInstanceState.getLong("terminalId")
        }

        setUiFromStatus()

        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        mapview.onResume();
        // Keeps the screen on only while the page is in the foreground; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    override fun onPause() {
        super.onPause()
        mapview.onPause()
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * super.onBackPressed is not called, so the page closes only if the view model's end() leads
     * to that.
     */
    override fun onBackPressed() {
        tripDetailViewModel!!.end()
    }


    /**
     * 监听扫描eventbus
     */
    @Subscribe
    fun onEventMainThread(refresh: RefreshCheckMsg) {
        // Called on each RefreshCheckMsg, which the comment above links to scanning. With no
        // threadMode given, EventBus runs it on the posting thread.
        tripDetailViewModel!!.loopCheckSing(true)
    }


    override fun onDestroy() {
        // Unregisters and dismisses the dialog before the activity is torn down so neither keeps a
        // reference to it; the map view is destroyed last.
        EventBus.getDefault().unregister(this)
        notCancleProgressDialog?.dismiss()
        notCancleProgressDialog=null

        super.onDestroy()
        mapview.onDestroy()
    }



}
