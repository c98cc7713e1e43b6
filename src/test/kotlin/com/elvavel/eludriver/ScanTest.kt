/*
 * Checks ticket scanning. A QR code is shown to the scan page, the dialog names the ticket, and
 * tapping the check button sends it to the server. The dialog text must then become the expected
 * answer. The file also covers the vibration on a good check, refetching pending station counts
 * when the scan page closes, refusing a check without a class id, and the low-light tip.
 */
package com.elvavel.eludriver

import android.content.Intent
import android.os.Vibrator
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.elvavel.tripmodule.page.TripDetailPage
import com.elvavel.tripmodule.page.TripScanPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ScanTest : AppTest() {

    private fun dialogText() = phone.texts().first()

    private fun scan(ticket: String, answer: String) {
        phone.showQrCode(ticket)
        // The dialog first names the scanned ticket; settle then waits until the answer from the
        // check replaces that text.
        assertEquals("识别成功，车票号为$ticket", dialogText())
        phone.tap("验票")
        assertTrue(answer, phone.settle(3.0) { dialogText() == answer })
    }

    @Test
    fun scannedTicketsAreCheckedOnTheServerAndTheDetailRefetchesPendingCounts() {
        openTrip("06:00 开")
        val detail = model
        phone.tap("扫码验票")
        assertTrue(phone.top is TripScanPage)
        assertEquals("C001", phone.top!!.intent.getStringExtra("classId"))

        // The first check of T0001 returns its passenger count of 2, and a second scan of the same
        // ticket is refused as already checked.
        scan("T0001", "验证成功,此票购票人数为2人")
        assertEquals(200L, shadowOf(phone.top!!.getSystemService(Vibrator::class.java)).milliseconds)
        phone.tap("继续扫描")
        scan("T0001", "此票已检票，请勿重复验票")
        phone.tap("重新扫描")
        scan("T0003", "无效票,此票已退款")

        // a station whose counts have not loaded yet is fetched again when the scan page closes
        detail.tripDetailListData[0].status = 0
        phone.tap("退出")
        assertTrue(phone.settle(3.0) { phone.top is TripDetailPage && detail.tripDetailListData[0].status == 1 })
        // Before scanning, this station read 购票2人，已检票0人 in TripDetailTest; the two passengers of
        // T0001 now show as checked.
        assertEquals("购票2人，已检票2人", detail.tripDetailListData[0].checkedRecord)
    }

    @Test
    fun withoutClassTheCheckIsRefusedAndDarkFramesAddTheTipOnce() {
        loginAs()
        phone.launch(Intent(phone.app, TripScanPage::class.java))
        phone.showQrCode("T0001")
        phone.tap("验票")
        assertEquals("班次信息错误", dialogText())
        phone.tap("确定")

        val tip = (phone.top!!.findViewById<QRCodeView>(R.id.mZXingView)).scanBoxView
        phone.showLight(10)
        // Two dark frames in a row still leave the tip in the text only once, and a bright frame
        // clears it to an empty string.
        phone.showLight(10)
        assertEquals("\n环境过暗，请打开闪光灯", tip.tipText)
        phone.showLight(200)
        assertEquals("", tip.tipText)
    }
}
