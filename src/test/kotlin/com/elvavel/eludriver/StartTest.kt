package com.elvavel.eludriver

import com.elvavel.loginmodule.page.LoginPage
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun withoutStoredTokenTheStartOpensTheLoginPage() {
        phone.launch()
        assertTrue(phone.settle(3.0) { phone.top is LoginPage })
    }
}
