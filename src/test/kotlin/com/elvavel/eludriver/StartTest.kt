/*
 * Covers what the launch screen does with the stored token. With no token it opens the login page.
 * A valid token is refreshed, changing both its access and refresh token, before the trip list
 * opens. A token whose refresh is refused still leads to the trip list.
 */
package com.elvavel.eludriver

import com.anupcowkur.reservoir.Reservoir
import com.elvavel.baselibrary.base.ReservoirConfiger
import com.elvavel.baselibrary.base.Token
import com.elvavel.loginmodule.page.LoginPage
import com.elvavel.tripmodule.page.TripListPage
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun withoutStoredTokenTheStartOpensTheLoginPage() {
        phone.launch()
        assertTrue(phone.settle(3.0) { phone.top is LoginPage })
    }

    @Test
    fun aStoredTokenIsRefreshedAndTheTripListOpens() {
        loginAs()
        val before = storedToken()!!
        phone.closeAll()
        phone.launch()
        // settle waits until the stored access token differs from the one saved before the
        // relaunch, so the refreshed token has actually been stored.
        assertTrue(phone.settle(5.0) { phone.top is TripListPage && storedToken()!!.access_token != before.access_token })
        assertNotEquals(before.refresh_token, storedToken()!!.refresh_token)
    }

    @Test
    fun aRefusedRefreshStillOpensTheTripList() {
        Reservoir.put(ReservoirConfiger.token, Token("old", 0, "", "unknown", "", "bearer", "1001", ACCOUNT))
        phone.launch()
        assertTrue(phone.settle(5.0) { phone.top is TripListPage })
    }
}
