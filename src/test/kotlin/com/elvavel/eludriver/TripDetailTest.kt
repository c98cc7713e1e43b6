/*
 * Tests the detail page of one class: ticket counts, map markers, camera bounds and route, and the
 * status button walking the class through its states. It also checks that status and ids survive
 * recreation, that gathering resumes for a class already under way, and that actions are refused
 * when counts fail. The helpers read the top page, the track service, a TextView and the newest
 * notification title.
 */
package com.elvavel.eludriver

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.track.AMapTrackClient
import com.elvavel.tripmodule.page.TripDetailPage
import com.elvavel.tripmodule.page.TripListPage
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TripDetailTest : AppTest() {

    private val detail get() = phone.top as TripDetailPage
    private val service get() = AMapTrackClient.getService(phone.app)!!

    private fun text(id: Int) = detail.findViewById<TextView>(id)

    /**
     * Reads the title extra of the newest notification, or gives null when none has been posted.
     */
    private fun notification() = shadowOf(phone.app.getSystemService(NotificationManager::class.java))
        .allNotifications.lastOrNull()?.extras?.getCharSequence("android.title")?.toString()

    /** Taps the status button and its dialog's confirm, then waits for the new status. */
    private fun act(button: String, confirm: String, status: Int) {
        phone.tap(button)
        phone.tap(confirm)
        assertTrue("status $status", phone.settle(5.0) { model.status == status })
    }

    @Test
    fun theDetailShowsStationsCountsMarkersAndRoute() {
        openTrip("06:00 开")
        assertEquals("共购票4人，已检票1人", text(R.id.totle_record).text)
        assertEquals(
            listOf("火车东站" to "购票2人，已检票0人", "市民中心" to "购票1人，已检票0人", "钱江路" to "购票1人，已检票1人", "大学城" to "购票0人，已检票0人"),
            model.tripDetailListData.map { it.stationName to it.checkedRecord })

        val map = phone.map()
        // Each marker's object holds its role: start for the first station, center for the middle
        // two, end for the last.
        assertEquals(listOf("start", "center", "center", "end"), map.mapScreenMarkers.map { it.`object` })
        assertTrue(map.mapScreenMarkers.all { map.cameraUpdate.bounds.contains(it.position) })
        // The line path arrives as one polyline, and the seeded route is expected to have 7
        // points.
        assertEquals(7, map.polylines.single().points.size)

        phone.tapMarker("市民中心")
        val selected = BitmapDescriptorFactory.fromResource(R.mipmap.trip_dituxuanzhong)
        // Tapping the second station's marker gives only that marker the selected icon.
        assertEquals(listOf(false, true, false, false), map.mapScreenMarkers.map { it.icon == selected })

        // Tapping the total toggles the list between 2 rows and all 4 stations.
        phone.tap("共购票4人，已检票1人")
        assertEquals(2, detail.tripDetailAdapter.itemCount)
        phone.tap("共购票4人，已检票1人")
        assertEquals(4, detail.tripDetailAdapter.itemCount)
    }

    @Test
    fun aLineWithoutStationsShowsNoRowsInEitherStyle() {
        // The backend restarts with the first line's stations emptied, so even the toggled list
        // has no rows.
        restartBackend { it.getAsJsonArray("lines")[0].asJsonObject.add("stations", JsonArray()) }
        openTrip("06:00 开")
        phone.tap("共购票4人，已检票1人")
        assertEquals(0, detail.tripDetailAdapter.itemCount)
    }

    @Test
    fun theButtonWalksTheClassFromDepartureToReturnThenBackStopsTheService() {
        openTrip("06:00 开")
        assertEquals("位置上传服务", notification())
        // Statuses 1 to 4 follow the four button and confirm pairs. Gathering starts at 1 and
        // stops at 4, and each step has its own notification title.
        act("出场", "开始", 1)
        assertTrue(service.gathering)
        assertEquals("成功开始行程", notification())
        act("开始营业", "开始营业", 2)
        assertEquals("成功开始经营", notification())
        act("结束营业", "结束营业", 3)
        act("已回场", "结束", 4)
        assertFalse(service.gathering)
        assertEquals("结束行程成功", notification())
        assertEquals(View.GONE, text(R.id.endTrip).visibility)
        assertEquals(View.GONE, text(R.id.toScan).visibility)

        val terminalId = model.terminalId
        phone.back()
        assertTrue(phone.settle(3.0) { phone.top is TripListPage })
        assertFalse(service.started)
        // The list reloaded on return shows the server's copy of C001: status "4" as a string, and
        // tid equal to the terminal id the page held.
        val onServer = (phone.top as TripListPage).tripListAdapter.data!!.first { it.id == "C001" }
        assertEquals("4", onServer.status)
        assertEquals(terminalId.toString(), onServer.tid)
    }

    @Test
    fun aRecreatedPageKeepsStatusAndIds() {
        openTrip("06:00 开")
        act("出场", "开始", 1)
        val ids = model.trackId to model.terminalId
        // Recreating the page must keep status 1, the track and terminal ids, and the label of the
        // next step's button.
        phone.recreateTop()
        assertEquals(1, model.status)
        assertEquals(ids, model.trackId to model.terminalId)
        assertEquals("开始营业", text(R.id.endTrip).text)
    }

    @Test
    fun aResumedTripRestartsGatheringOnItsTrack() {
        // The 06:30 class is passed with status 1 and track id 9101 (see TripListTest), so opening
        // it restarts gathering on that track without any tap.
        openTrip("06:30 开")
        assertTrue(phone.settle(3.0) { model.isGatherRunning })
        assertEquals(9101L, service.trackId)
        assertEquals("成功开始行程", notification())
        assertEquals("开始营业", text(R.id.endTrip).text)
    }

    @Test
    fun failedCountsShowAndActionsAreRefused() {
        loginAs()
        // With class C999 the count requests fail: the total shows 连接失败 and each of the four
        // stations shows 加载失败.
        phone.launch(Intent(phone.app, TripDetailPage::class.java).putExtra("classId", "C999").putExtra("lineId", "L1")
            .putExtra("lineName", "1路").putExtra("lineTime", "06:00").putExtra("status", 0))
        assertTrue(phone.settle(5.0) { text(R.id.totle_record).text == "连接失败" })
        assertTrue(phone.settle(3.0) { model.tripDetailListData.size == 4 && model.tripDetailListData.all { it.checkedRecord == "加载失败" } })
        phone.tap("出场")
        phone.tap("开始")
        // With the counts missing, the start is refused by a toast, status stays 0 and no
        // gathering begins.
        assertEquals("数据缺失，请重新进入该界面......", phone.lastToast())
        assertEquals(0, model.status)
        assertFalse(service.gathering)
    }
}
