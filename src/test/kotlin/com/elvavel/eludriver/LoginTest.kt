/*
 * Drives the login screen end to end: launch, answer the runtime permission request, type account
 * and password, tap the login button, then check which page is on top and whether a token was
 * stored. Success means the trip list opens titled with the driver's name. Failure means the login
 * page stays on top with no stored token.
 */
package com.elvavel.eludriver

import android.content.Intent
import com.elvavel.loginmodule.page.LoginPage
import com.elvavel.tripmodule.page.TripListPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {

    @Test
    fun theDriverLogsInAndTheTripListOpensUnderTheirName() {
        phone.launch()
        assertNotNull("permissions asked", phone.permissionRequest())
        phone.answerPermissions(true)
        phone.type("ID_number", ACCOUNT)
        phone.type("password", PASSWORD)
        phone.tap("登    录")
        assertTrue(phone.settle(5.0) { phone.top is TripListPage && phone.top!!.title == NAME })
        // The stored token must carry user id 1001, the same id StartTest puts in its hand-made
        // token for this account.
        assertEquals("1001", storedToken()!!.user_id)
    }

    @Test
    fun withThePermissionsDeniedALoginTapStoresNoTokenAndStaysOnThePage() {
        phone.launch()
        phone.answerPermissions(false)
        // The request comes back after one denial, so a second answer is needed and the login then
        // runs with no permissions granted.
        assertNotNull("asked again after a first denial", phone.permissionRequest())
        phone.answerPermissions(false)
        phone.type("ID_number", ACCOUNT)
        phone.type("password", PASSWORD)
        phone.tap("登    录")
        phone.settle(2.0)
        assertTrue(phone.top is LoginPage)
        assertNull(storedToken())
    }

    @Test
    fun withAStoredTokenTheLoginPageForwardsToTheTripList() {
        loginAs()
        phone.closeAll()
        phone.launch(Intent(phone.app, LoginPage::class.java))
        assertTrue(phone.settle(5.0) { phone.top is TripListPage })
    }

    @Test
    fun anEmptyAccountOrAWrongPasswordLeavesThePageOpenWithoutToken() {
        // Permissions are granted up front through the Robolectric shadow, so this test needs no
        // answerPermissions step.
        shadowOf(phone.app).grantPermissions(*PERMISSIONS)
        phone.launch()
        phone.type("password", PASSWORD)
        phone.tap("登    录")
        assertEquals("账号不能为空！", phone.lastToast())
        phone.type("ID_number", ACCOUNT)
        // Typing an account and then an empty string checks that a cleared field also counts as
        // empty. The expected count of 2 toasts includes the one from the first tap.
        phone.type("ID_number", "")
        phone.tap("登    录")
        phone.settle(2.0)
        assertEquals("a cleared account is empty too", 2, shadowOf(phone.app).shownToasts.size)
        assertEquals("账号不能为空！", phone.lastToast())

        phone.type("ID_number", ACCOUNT)
        phone.type("password", "wrong")
        phone.tap("登    录")
        phone.settle(2.0)
        assertTrue(phone.top is LoginPage)
        assertNull(storedToken())
    }
}
