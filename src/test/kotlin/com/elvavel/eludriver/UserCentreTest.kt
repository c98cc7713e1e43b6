/*
 * Tests the user centre opened from the trip list's left bar button. It checks the driver's data
 * and department, the icons chosen by sex, and the masking of the id card number. It also covers
 * logout with its confirm dialog, and password change with the order of its field checks.
 * openUserCentre logs in and opens the page; icon reads the resource an ImageView's drawable was
 * created from.
 */
package com.elvavel.eludriver

import android.content.Intent
import android.widget.ImageView
import com.anupcowkur.reservoir.Reservoir
import com.elvavel.baselibrary.base.ReservoirConfiger
import com.elvavel.loginmodule.page.LoginPage
import com.elvavel.loginmodule.page.LoginResetPasswordPage
import com.elvavel.loginmodule.page.LoginUserPage
import com.elvavel.tripmodule.page.TripHistroyListPage
import com.elvavel.tripmodule.page.TripListPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class UserCentreTest : AppTest() {

    private fun openUserCentre(account: String = ACCOUNT, password: String = PASSWORD) {
        loginAs(account, password)
        phone.tap("#bar_left")
        assertTrue(phone.top is LoginUserPage)
    }

    private fun icon(id: Int) = shadowOf(phone.top!!.findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun theUserCentreShowsTheDriverAndOpensHistoryAndPasswordChange() {
        openUserCentre()
        // The test waits for the department name before checking the other texts.
        assertTrue(phone.settle(5.0) { "第一车队" in phone.texts() })
        val texts = phone.texts()
        // An 18-character id card shows its first 4 and last 4 characters with 10 stars between
        // them.
        for (shown in listOf(NAME, "3301**********123X", "13800000001", "D1001")) assertTrue(shown, shown in texts)
        assertEquals(R.mipmap.login_touxiang_nan, icon(R.id.header))
        assertEquals(R.mipmap.login_nan, icon(R.id.user_sex))

        phone.tap("修改密码")
        assertTrue(phone.top is LoginResetPasswordPage)
        phone.back()
        phone.tap("已完成行程")
        assertTrue(phone.top is TripHistroyListPage)
    }

    @Test
    fun aDriverOfAnotherSexGetsTheFemaleIcons() {
        // The second seeded driver is expected to be of the other sex, giving the female header
        // and sex icons.
        openUserCentre("330106198502024321", "654321")
        assertTrue(phone.settle(5.0) { "第二车队" in phone.texts() })
        assertEquals(R.mipmap.login_touxiang_nv, icon(R.id.header))
        assertEquals(R.mipmap.login_woman, icon(R.id.user_sex))
    }

    @Test
    fun anIdCardNumberOfEightCharactersOrFewerShowsAsItIs() {
        // The second driver's id card, which is also the login account, becomes 7 characters, so
        // it is shown unmasked.
        restartBackend { it.getAsJsonArray("drivers")[1].asJsonObject.addProperty("idCard", "A123456") }
        openUserCentre("A123456", "654321")
        assertTrue(phone.settle(5.0) { "第二车队" in phone.texts() })
        assertTrue("A123456" in phone.texts())
    }

    @Test
    fun logoutAfterConfirmingRemovesTokenAndUserAndOpensTheLoginPage() {
        openUserCentre()
        phone.tap("退出")
        // Cancelling keeps the page and the token; only confirming removes both the token and the
        // stored user.
        phone.tap("取消")
        assertTrue(phone.top is LoginUserPage)
        assertNotNull(storedToken())

        phone.tap("退出")
        phone.tap("确定")
        assertTrue(phone.settle(3.0) { phone.top is LoginPage })
        assertNull(storedToken())
        assertFalse(Reservoir.contains(ReservoirConfiger.user))
    }

    @Test
    fun aChangedPasswordIsTheOnlyOneThatLogsIn() {
        openUserCentre()
        phone.tap("修改密码")
        // A wrong old password must keep the page open. The new and confirm fields keep their
        // text, because the retry only retypes the old password.
        phone.type("password", "wrong")
        phone.type("new_password", "abc123")
        phone.type("sure_password", "abc123")
        phone.tap("确定")
        phone.settle(1.0)
        assertTrue("a wrong old password leaves the page open", phone.top is LoginResetPasswordPage)

        phone.type("password", PASSWORD)
        phone.tap("确定")
        assertTrue(phone.settle(3.0) { phone.top is LoginUserPage })
        assertEquals("修改密码成功！", phone.lastToast())

        phone.closeAll()
        // With the token deleted, the launch stays on the login page. The old password is then
        // refused and only abc123 logs in.
        Reservoir.delete(ReservoirConfiger.token)
        phone.launch()
        phone.type("ID_number", ACCOUNT)
        phone.type("password", PASSWORD)
        phone.tap("登    录")
        phone.settle(1.0)
        assertTrue(phone.top is LoginPage)
        phone.type("password", "abc123")
        phone.tap("登    录")
        assertTrue(phone.settle(5.0) { phone.top is TripListPage })
    }

    @Test
    fun thePasswordPageChecksItsFieldsInOrder() {
        // The page is opened without a login, so once every field passes, the last toast reports
        // the failed user lookup rather than a field.
        phone.launch(Intent(phone.app, LoginResetPasswordPage::class.java))
        fun confirmShows(tip: String) {
            phone.tap("确定")
            assertEquals(tip, phone.lastToast())
        }
        confirmShows("原密码不能为空！")
        phone.type("password", "pw")
        // Clearing a typed field makes it count as empty again.
        phone.type("password", "")
        confirmShows("原密码不能为空！")
        phone.type("password", "pw")
        confirmShows("新密码不能为空！")
        phone.type("new_password", "pw")
        confirmShows("请确认新密码")
        phone.type("sure_password", "other")
        confirmShows("确认密码和新密码不同")
        phone.type("sure_password", "pw")
        confirmShows("获取用户信息失败")
    }
}
