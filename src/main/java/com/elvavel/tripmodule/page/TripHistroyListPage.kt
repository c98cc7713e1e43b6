/*
 * Shows the completed-trip history as a list with pull-to-refresh and load-more, backed by
 * TripHistroyListViewModule. onCreate sets up the view model, the adapter and both gesture
 * listeners, then calls subscribe and finally autoRefresh to start the first load. A refresh
 * resets the view model's page counter to 1 before fetching, while load-more fetches without
 * touching it. Each list the view model emits replaces the adapter's data, stops both loading
 * indicators and switches the empty-state view on or off.
 */
package com.elvavel.tripmodule.page

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.elvavel.baselibrary.base.BasePage
import com.elvavel.tripmodule.R
import com.elvavel.tripmodule.viewmodule.TripHistroyListViewModule
import com.elvavel.tripmodule.viewmodule.TripHistryItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

@Route(path = "/tripModule/tripHistroyList")
class TripHistroyListPage : BasePage() {

    /**
     * Assigned in onCreate. subscribe reads it, so subscribe must not run before that assignment.
     */
    lateinit var tripListViewModule: TripHistroyListViewModule
    lateinit var tripListAdapter: TripHistroyListAdapter

    /**
     * The observer is tied to this page's lifecycle. Each emission replaces the whole list rather
     * than appending to it.
     */
    override fun subscribe() {
        tripListViewModule.liveDataList.observe(this, Observer<ArrayList<TripHistryItem>> {
            tripListAdapter.data = it
            tripListAdapter.notifyDataSetChanged()
            // Both indicators are stopped because the same observer serves both refresh and
            // load-more results.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            // Both a null list and an empty one show the empty_content view.
            if (tripListAdapter.data == null || tripListAdapter.data!!.size == 0) {
                findViewById<LinearLayout>(R.id.empty_content).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.empty_content).visibility = View.GONE
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trip_histroy_list_layout)
        setTitle("已完成行程")
        tripListViewModule = registerViewModel(TripHistroyListViewModule::class.java)
        findViewById<RecyclerView>(R.id.trip_list).layoutManager = LinearLayoutManager(this)
        tripListAdapter = TripHistroyListAdapter(this, object : OnHistoryItemClick {
            override fun onClick() {
            }

        })
        findViewById<RecyclerView>(R.id.trip_list).adapter = tripListAdapter

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Resetting to 1 before fetching is what makes a pull start again from the first
                // page rather than the next one.
                tripListViewModule.current = 1
                tripListViewModule.getNetData()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                tripListViewModule.getNetData()
            }
        })
        // Must come after the adapter is assigned, because the observer writes to it. It also
        // comes before autoRefresh, so the first result is not missed.
        subscribe()
        // Triggers the refresh listener above, which performs the initial first-page load.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
}
