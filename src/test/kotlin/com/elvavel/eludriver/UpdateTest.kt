/*
 * Checks the update dialog that UpDataUtil.updata(false) shows over the trip list: its four texts,
 * the store intent fired by its update button, and closing it.
 */
package com.elvavel.eludriver

import android.content.Intent
import com.elvavel.baselibrary.baseServer.UpDataUtil
import com.elvavel.baselibrary.baseview.UpDataDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class UpdateTest : AppTest() {

    private fun updateDialogShows() = phone.settle(5.0) { phone.dialogs().any { it is UpDataDialog } }

    @Test
    fun theTripListShowsTheNewVersionWhoseButtonOpensTheStorePage() {
        loginAs()
        UpDataUtil.updata(false)
        assertTrue(updateDialogShows())
        assertEquals(listOf("发现新版本\n1.2.0", "修复已知问题，优化验票速度", "取消", "立即更新"), phone.texts())

        phone.tap("立即更新")
        val store = phone.opened.last()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.elvavel.eludriver", store.dataString)
        assertTrue("the update button leaves the dialog open", phone.dialogs().any { it is UpDataDialog })

        // Only the x view closes the dialog.
        phone.tap("#x")
        assertTrue(phone.dialogs().isEmpty())
    }
}
