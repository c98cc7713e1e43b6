package com.elvavel.eludriver

import android.Manifest
import backend.BackendServer
import com.anupcowkur.reservoir.Reservoir
import com.elvavel.baselibrary.base.ReservoirConfiger
import com.elvavel.baselibrary.base.Token
import com.elvavel.baselibrary.baseview.UpDataDialog
import com.elvavel.eludriver.start.Phone
import com.elvavel.tripmodule.page.TripDetailPage
import com.elvavel.tripmodule.page.TripListPage
import com.elvavel.tripmodule.viewmodule.TripDetailViewModel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.BindException
import java.net.URI

/**
 * The app started afresh for each test, with a Phone to drive it and the backend stand-in,
 * seeded from its data file, on the port of the app's base_url setting. ARouter keeps its state
 * in statics across Robolectric's applications: it is reset, so that each application registers
 * and initialises its routes again.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var phone: Phone
    lateinit var backend: BackendServer

    @Before
    fun startPhoneAndBackend() {
        phone = Phone()
        val port = backendPort
        backend = try {
            BackendServer.start(port, File(BackendServer.DEFAULT_DATA))
        } catch (e: BindException) {
            throw IllegalStateException("port $port is taken: stop the backend started by hand before the tests", e)
        }
    }

    @After
    fun closeApp() {
        phone.closeAll()
        backend.stop()
        for (name in listOf("com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter")) {
            Class.forName(name).getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear")
            .apply { isAccessible = true }.invoke(null)
    }

    /** Starts the backend again on a copy of its data file that [edit] has changed. */
    fun restartBackend(edit: (JsonObject) -> Unit) {
        backend.stop()
        val data = JsonParser().parse(File(BackendServer.DEFAULT_DATA).readText()).asJsonObject.also(edit)
        val file = File.createTempFile("backend-data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        backend = BackendServer.start(backendPort, file)
    }

    /** The backend's port: the one of the app's base_url setting. */
    private val backendPort get() = URI(phone.app.getString(R.string.base_url)).port

    /**
     * Logs in through the login page, the permissions granted; returns with the trip list open and
     * its update notice closed.
     */
    fun loginAs(account: String = ACCOUNT, password: String = PASSWORD) {
        shadowOf(phone.app).grantPermissions(*PERMISSIONS)
        phone.launch()
        phone.type("ID_number", account)
        phone.type("password", password)
        phone.tap("登    录")
        assertTrue(phone.settle(5.0) { phone.top is TripListPage && phone.dialogs().any { it is UpDataDialog } })
        phone.tap("取消")
    }

    /** The view model of the trip detail page on top. */
    val model: TripDetailViewModel get() = (phone.top as TripDetailPage).tripDetailViewModel!!

    /** Logs in, opens the row's class and waits until stations, total, ids and the track service are ready. */
    fun openTrip(row: String) {
        loginAs()
        phone.tap(row)
        assertTrue(phone.settle(5.0) { phone.top is TripDetailPage && model.isServiceRunning && model.checkAll })
        assertTrue(phone.settle(3.0) { model.tripDetailListData.all { it.status == 1 } })
    }

    fun storedToken(): Token? =
        if (Reservoir.contains(ReservoirConfiger.token)) Reservoir.get(ReservoirConfiger.token, Token::class.java) else null

    companion object {
        /** The data file's first driver. */
        const val ACCOUNT = "33010619800101123x"
        const val PASSWORD = "123456"
        const val NAME = "张建国"
        val PERMISSIONS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA
        )
    }
}
