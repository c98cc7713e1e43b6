/*
 * Tests the trip list. It covers pages of 20 rows and loading more, and checks that
 * pull-to-refresh and a RefreshDataMsg on the event bus both go back to page one. It also covers a
 * failed page that keeps the rows and ends loading, the empty view, the extras passed to the
 * detail page, the settings offer when notifications are off, and the history of ended classes.
 */
package com.elvavel.eludriver

import android.app.NotificationManager
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.baselibrary.message.RefreshDataMsg
import com.elvavel.tripmodule.page.TripDetailPage
import com.elvavel.tripmodule.page.TripHistroyListPage
import com.elvavel.tripmodule.page.TripListPage
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TripListTest : AppTest() {

    private val tripList get() = phone.top as TripListPage

    /**
     * Row count, or 0 while the adapter has no data yet.
     */
    private fun rows() = tripList.tripListAdapter.data?.size ?: 0

    @Test
    fun theTripListShowsTheDriversClassesTwentyAPage() {
        loginAs()
        assertEquals(20, rows())
        assertEquals(NAME, tripList.title)
        assertTrue("D1001" in phone.texts())
        assertTrue(phone.texts().containsAll(listOf("1路", "待出场", "06:00 开", "火车东站", "大学城", "2路", "未开始营业", "营业中", "回场中")))

        phone.loadMore()
        // The second page adds 3 rows to the first 20.
        assertTrue(phone.settle(3.0) { rows() == 23 })
        // The 23rd row is scrolled into view so that its status text is bound before the test
        // looks for it.
        tripList.findViewById<RecyclerView>(R.id.trip_list).scrollToPosition(22)
        assertTrue(phone.settle(1.0) { "已回场" in phone.texts() })

        phone.pullToRefresh()
        // A refresh must replace the list with page one rather than append to it, so the count
        // drops back to 20.
        assertTrue("page 1 replaces the list", phone.settle(3.0) { rows() == 20 })

        phone.loadMore()
        assertTrue(phone.settle(3.0) { rows() == 23 })
        EventBus.getDefault().post(RefreshDataMsg())
        assertTrue("RefreshDataMsg reloads page 1", phone.settle(3.0) { rows() == 20 })
    }

    @Test
    fun aFailedPageRepostsTheListAndStopsLoading() {
        loginAs()
        // With the backend stopped, the next page fails. The refresh layout must still leave its
        // loading state, and the 20 rows stay.
        backend.stop()
        phone.loadMore()
        val refreshLayout = tripList.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        assertTrue(phone.settle(5.0) { refreshLayout.state == RefreshState.None })
        assertEquals(20, rows())
    }

    @Test
    fun aDriverWithoutClassesSeesTheEmptyView() {
        // This second account has no classes, so the empty view shows.
        loginAs("330106198502024321", "654321")
        assertTrue(phone.settle(3.0) { tripList.findViewById<View>(R.id.empty_content).visibility == View.VISIBLE })
        assertEquals(0, rows())
    }

    @Test
    fun tappingATripOpensItsDetailWithTheClassExtras() {
        loginAs()
        phone.tap("06:30 开")
        assertTrue(phone.settle(3.0) { phone.top is TripDetailPage })
        val extras = phone.top!!.intent
        assertEquals("C002", extras.getStringExtra("classId"))
        assertEquals("L2", extras.getStringExtra("lineId"))
        assertEquals("2路", extras.getStringExtra("lineName"))
        assertEquals("06:30", extras.getStringExtra("lineTime"))
        assertEquals(1, extras.getIntExtra("status", -1))
        // tid and trid travel as long extras; the default of 0 would show a missing extra.
        assertEquals(9001L, extras.getLongExtra("tid", 0))
        assertEquals(9101L, extras.getLongExtra("trid", 0))
    }

    @Test
    fun withNotificationsOffATapOffersTheSettingsInstead() {
        loginAs()
        shadowOf(phone.app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // Instead of the detail opening, the dialog's button opens the app notification settings
        // and the list stays on top.
        phone.tap("06:00 开")
        phone.tap("去设置")
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, phone.opened.last().action)
        phone.settle(1.0)
        assertTrue(phone.top is TripListPage)
    }

    @Test
    fun theHistoryListsTheEndedClasses() {
        loginAs()
        phone.tap("#bar_left")
        phone.tap("已完成行程")
        val history = phone.top as TripHistroyListPage
        // The history is expected to hold 7 ended classes, with the empty view hidden.
        assertTrue(phone.settle(3.0) { history.tripListAdapter.data?.size == 7 })
        assertEquals(View.GONE, history.findViewById<View>(R.id.empty_content).visibility)
        assertTrue(phone.texts().containsAll(listOf("已完成行程", "1路", "14:00", "火车东站", "大学城")))
    }
}
