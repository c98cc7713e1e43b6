/*
 * Shows a paged trip list with pull-to-refresh, driven by TripListViewModule, whose LiveData feed
 * the adapter, the page title and the right-hand text. onCreate builds the adapter and the refresh
 * and load-more listeners, then subscribes before starting the first refresh, so the first result
 * is observed. A refresh sets the view model's current page back to 1 before fetching, while
 * load-more fetches without changing it. A RefreshDataMsg from EventBus does the same reset and
 * reload, and onNewIntent handles the exit, optional-update and forced-update extras.
 */
package com.elvavel.tripmodule.page

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.elvavel.baselibrary.base.BasePage
import com.elvavel.baselibrary.baseServer.UpDataUtil
import com.elvavel.baselibrary.baseview.Util
import com.elvavel.baselibrary.message.RefreshDataMsg
import com.elvavel.tripmodule.R
import com.elvavel.tripmodule.viewmodule.TripItem
import com.elvavel.tripmodule.viewmodule.TripListViewModule
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.trip_list_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/tripModule/trip")
class TripListPage : BasePage(){
    lateinit var tripListViewModule: TripListViewModule
    lateinit var tripListAdapter: TripListAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trip_list_layout)
        // Stays hidden until the first list emission, after which the list observer decides
        // whether it shows.
        empty_content.visibility = View.GONE
        tripListViewModule = registerViewModel(TripListViewModule::class.java)
        trip_list.layoutManager = LinearLayoutManager(this)
        // Scan ignores the item and only opens the scan route; a normal click fetches details only
        // when Util.checkNotify passes for this page.
        tripListAdapter = TripListAdapter(this,object : OnItemClick{
            override fun scan(tripItem: TripItem) {
                ARouter.getInstance().build("/tripModule/scan").navigation()
            }

            override fun onClick(tripItem: TripItem) {
                if(Util.checkNotify(this@TripListPage)){
                    tripListViewModule.getTripDetail(tripItem.id)
                }
            }
        })
        trip_list.adapter = tripListAdapter

        setLeftIcon(R.mipmap.trip_me, View.OnClickListener {
            ARouter.getInstance().build("/loginModule/user").navigation()
        })
        // Must come after registerViewModel, because subscribe reads tripListViewModule's LiveData
        // immediately.
        subscribe()
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                tripListViewModule.current = 1
                tripListViewModule.getTripList()
            }

        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                tripListViewModule.getTripList()
            }
        })
        tripListViewModule.loadUserData()
        // autoRefresh fires the OnRefreshListener above, so the first load also goes through the
        // page-1 reset.
        refreshLayout.autoRefresh()
        // Placeholder text stays until the title and serverNo LiveData emit.
        title = "加载中"
        setRightText("加载中")
        // The check means the page registers with EventBus only once.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        UpDataUtil.updata(false)
    }


    override fun onResume() {
        super.onResume()
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The extras are checked in the order exit, updata, force_updata, and only the first key
        // present is handled, and then only if its boolean is true.
        if(intent?.hasExtra("exit") == true){
            if(intent.getBooleanExtra("exit",false)){
                ARouter.getInstance().build("/loginModule/login").navigation(this, object : NavigationCallback {
                    override fun onLost(postcard: Postcard?) {}

                    override fun onFound(postcard: Postcard?) {}

                    override fun onInterrupt(postcard: Postcard?) {}

                    // This page finishes only once the login page has actually arrived, so a lost
                    // or interrupted navigation leaves it open.
                    override fun onArrival(postcard: Postcard?) {
                        finish()
                    }
                })
            }
        }else if(intent?.hasExtra("updata") == true){
            if(intent.getBooleanExtra("updata",false)){
                val version =  intent.getStringExtra("bigVersion")
                val desc = intent.getStringExtra("updateDesc")
                getUpdataDialog()?.setXTitleStr("发现新版本\n" + version)
                // An updata intent must carry updateDesc; if it is missing, the non-null assertion
                // throws here.
                getUpdataDialog()?.setMessage(desc!!)
                getUpdataDialog()?.show()
            }
        }else if(intent?.hasExtra("force_updata") == true){
            if(intent.getBooleanExtra("force_updata",false)){
                UpDataUtil.updata(false)
            }
        }
    }

    override fun subscribe() {
        tripListViewModule.liveDataList.observe(this, Observer {
            // Each emission replaces the whole data set and ends both the refresh and load-more
            // animations, whichever one started the fetch.
            tripListAdapter.data = it
            tripListAdapter.notifyDataSetChanged()
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
            // A null or empty list shows the empty view; any other list hides it.
            if(tripListAdapter.data == null || tripListAdapter.data?.size == 0){
                empty_content.visibility = View.VISIBLE
            }else{
                empty_content.visibility = View.GONE
            }
        })
        tripListViewModule.title.observe(this, Observer {
            title = it
        })
        tripListViewModule.serverNo.observe(this, Observer {
            setRightText(it)
        })

    }
    @Subscribe
    fun onEventMainThread(refreshDataMsg: RefreshDataMsg){
        // This gives the same page-1 reload as a pull-to-refresh.
        tripListViewModule.current = 1
        tripListViewModule.getTripList()
    }
    override fun onDestroy() {
        // This pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
