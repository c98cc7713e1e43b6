package com.elvavel.eludriver

import com.elvavel.eludriver.start.Phone
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app started afresh for each test, with a Phone to drive it. ARouter keeps its state in
 * statics across Robolectric's applications: it is reset, so that each application registers and
 * initialises its routes again.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var phone: Phone

    @Before
    fun startPhone() {
        phone = Phone()
    }

    @After
    fun closeApp() {
        phone.closeAll()
        for (name in listOf("com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter")) {
            Class.forName(name).getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear")
            .apply { isAccessible = true }.invoke(null)
    }
}
