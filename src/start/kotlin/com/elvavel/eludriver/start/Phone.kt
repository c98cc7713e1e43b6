package com.elvavel.eludriver.start

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.elvavel.eludriver.page.AppStartPage
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The app as a phone runs it, under Robolectric: the activities it starts are opened in turn with
 * their launch modes (singleTask brings the old one back with the new intent), finished ones
 * closed, the main thread and the network run until the app settles. The screen reads as text;
 * taps, typing, back, permission answers and camera frames go in as a user would give them.
 */
class Phone {
    val app: Application = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    /** Intents for other apps: the store page, the system settings. */
    val opened = ArrayList<Intent>()
    private var answeredRequest: Any? = null
    /** The system's permission request the top activity waits on, answered as its activity result. */
    private var permissionIntent: Intent? = null
    /** How often each permission was denied: once, the system may ask again; twice, for good. */
    private val denials = HashMap<String, Int>()
    private var toastsSeen = 0
    private var openedSeen = 0

    val top: Activity? get() = stack.lastOrNull()?.get()

    /** Opens the app at its launcher page, or with the given intent. */
    fun launch(intent: Intent = Intent(app, AppStartPage::class.java)): Phone {
        open(intent)
        settle()
        return this
    }

    /** Runs the app for the given seconds, or until the condition holds (then true). */
    fun settle(seconds: Double = 1.0, until: (() -> Boolean)? = null): Boolean {
        val deadline = System.nanoTime() + (seconds * 1e9).toLong()
        while (System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            while (true) open(shadowOf(app).nextStartedActivity ?: break)
            closeFinished()
            if (until != null && until()) return true
            Thread.sleep(5)
        }
        return until == null
    }

    private fun open(intent: Intent) {
        val component = intent.component
        val cls = component?.let { runCatching { Class.forName(it.className) }.getOrNull() }
        if (cls == null || !Activity::class.java.isAssignableFrom(cls)) {
            // the system's permission dialog: see permissionRequest()
            if (intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS) opened.add(intent) else {
                permissionIntent = intent
                // permissions denied for good: the system answers at once, without asking
                if (permissionRequest()?.all { (denials[it] ?: 0) > 1 } == true) answer(false)
            }
            return
        }
        val singleTask = app.packageManager.getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
        val index = stack.indexOfLast { it.get().javaClass == cls }
        if (singleTask && index >= 0) {
            while (stack.size > index + 1) close(stack.removeAt(stack.size - 1))
            val controller = stack[index]
            controller.newIntent(intent)
            if (!resumed(controller)) controller.resume()
        } else {
            stack.lastOrNull()?.let { if (resumed(it)) it.pause() }
            @Suppress("UNCHECKED_CAST")
            stack.add(Robolectric.buildActivity(cls as Class<Activity>, intent).setup())
        }
    }

    private fun closeFinished() {
        val finished = stack.filter { it.get().isFinishing }
        if (finished.isEmpty()) return
        stack.removeAll(finished)
        finished.forEach { close(it) }
        stack.lastOrNull()?.let { if (!resumed(it)) it.resume() }
    }

    private fun state(controller: ActivityController<out Activity>) =
        (controller.get() as LifecycleOwner).lifecycle.currentState

    private fun resumed(controller: ActivityController<out Activity>) = state(controller) == Lifecycle.State.RESUMED

    private fun close(controller: ActivityController<out Activity>) {
        val state = state(controller)
        if (state == Lifecycle.State.DESTROYED) return
        if (state == Lifecycle.State.RESUMED) controller.pause()
        if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
        controller.destroy()
    }

    /** Closes every activity, as when the app's task is removed. */
    fun closeAll() {
        while (stack.isNotEmpty()) close(stack.removeAt(stack.size - 1))
    }

    /** Destroys and recreates the top activity, its saved state handed over. */
    fun recreateTop() {
        stack[stack.size - 1] = stack.last().recreate()
    }

    /** The dialogs showing over the top activity, the newest last. */
    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing && activityOf(it.context) == top }

    private fun activityOf(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }

    /** What a user can touch: the newest dialog, else the top activity. */
    private fun front(): View? = dialogs().lastOrNull()?.window?.decorView ?: top?.window?.decorView

    /** The texts that show, in order; a field as [its id] and its text or (hint). */
    fun texts(root: View? = front(), shownOnly: Boolean = true): List<String> {
        val texts = ArrayList<String>()
        fun walk(view: View) {
            if (shownOnly && !view.isShown) return
            if (view is EditText) {
                texts.add("[" + idName(view) + "] " + (if (view.text.isEmpty()) "(" + (view.hint ?: "") + ")" else view.text))
            } else if (view is TextView && view.text.isNotEmpty()) {
                texts.add(view.text.toString())
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        root?.let { walk(it) }
        return texts
    }

    private fun idName(view: View) =
        if (view.id == View.NO_ID) "" else runCatching { app.resources.getResourceEntryName(view.id) }.getOrDefault("")

    private fun find(root: View?, match: (View) -> Boolean): View? {
        if (root == null || !root.isShown) return null
        if (match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }

    /** Taps the view that shows this text, or "#id" for a view by its id name. */
    fun tap(target: String) {
        val view = find(front()) {
            if (target.startsWith("#")) idName(it) == target.substring(1) else (it is TextView && it.text.toString() == target)
        } ?: throw IllegalStateException("nothing on the screen shows \"$target\"")
        var clickable: View = view
        while (!clickable.isClickable && clickable.parent is View) clickable = clickable.parent as View
        clickable.performClick()
        settle()
    }

    /** Types into the field with this id name. */
    fun type(id: String, text: String) {
        val field = find(front()) { it is EditText && idName(it) == id } as EditText?
            ?: throw IllegalStateException("no field $id on the screen")
        field.setText(text)
        settle(0.2)
    }

    fun back() {
        val dialog = dialogs().lastOrNull()
        if (dialog != null) dialog.onBackPressed() else top?.onBackPressed()
        settle()
    }

    /** The permission request waiting for the user's answer, if any. */
    fun permissionRequest(): Array<String>? {
        val request = top?.let { shadowOf(it).lastRequestedPermission } ?: return null
        return if (request === answeredRequest) null else request.requestedPermissions
    }

    /** Answers the waiting permission request: allow, or deny (a first denial, the system may ask again). */
    fun answerPermissions(allow: Boolean) {
        answer(allow)
        settle()
    }

    private fun answer(allow: Boolean) {
        val activity = top ?: return
        val request = shadowOf(activity).lastRequestedPermission ?: return
        if (request === answeredRequest || permissionIntent == null) return
        answeredRequest = request
        val permissions = request.requestedPermissions
        if (allow) shadowOf(app).grantPermissions(*permissions) else permissions.forEach {
            shadowOf(app).denyPermissions(it)
            denials[it] = (denials[it] ?: 0) + 1
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, denials[it] == 1)
        }
        val results = IntArray(permissions.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        // the system's way: the activity result of its request, which ends the activity's request
        val answer = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results)
        shadowOf(activity).receiveResult(permissionIntent, Activity.RESULT_OK, answer)
    }

    private inline fun <reified T : View> the(): T = find(top?.window?.decorView) { it is T } as T?
        ?: throw IllegalStateException("no " + T::class.java.simpleName + " on the screen")

    fun pullToRefresh() {
        the<SmartRefreshLayout>().autoRefresh()
        settle()
    }

    fun loadMore() {
        the<SmartRefreshLayout>().autoLoadMore()
        settle()
        // the page loaded: the list scrolls to its end, as a swipe up does
        the<RecyclerView>().run { scrollToPosition((adapter?.itemCount ?: 0) - 1) }
        settle(0.2)
    }

    fun map(): AMap = the<MapView>().map

    /** Taps the map's marker with this title. */
    fun tapMarker(title: String) {
        val map = map()
        map.clickMarker(map.mapScreenMarkers.first { it.title == title })
        settle(0.2)
    }

    /** Holds the camera over a QR code of this text: one frame. */
    fun showQrCode(text: String) {
        val size = 240
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        frame(ByteArray(size * size) { if (matrix.get(it % size, it / size)) 0 else 255.toByte() }, size)
    }

    /** One camera frame of even brightness (0-255). */
    fun showLight(brightness: Int) {
        frame(ByteArray(100 * 100) { brightness.toByte() }, 100)
    }

    private fun frame(luminance: ByteArray, size: Int) {
        the<QRCodeView>().onPreviewFrame(luminance, size, size)
        settle()
    }

    /** The newest toast's text, or null. */
    fun lastToast(): String? = shadowOf(app).shownToasts.lastOrNull()?.let { toastText(it) }

    private fun toastText(toast: Toast) = toast.view?.let { texts(it, shownOnly = false).joinToString(" ") }

    /** The screen as text: the page, what it shows, its dialogs, new toasts, notifications. */
    fun screen(): String {
        val activity = top ?: return "(no activity: the app has closed)"
        val lines = ArrayList<String>()
        lines.add("== " + activity.javaClass.simpleName)
        texts(activity.window.decorView).forEach { lines.add("   $it") }
        (find(activity.window.decorView) { it is MapView } as MapView?)?.map?.let { map ->
            lines.add("-- map: " + map.mapScreenMarkers.joinToString(" · ") { it.title + if (it.isInfoWindowShown) " (selected)" else "" } +
                " | route: " + map.polylines.joinToString(" + ") { it.points.size.toString() } + " points")
        }
        dialogs().forEach { dialog -> lines.add("-- dialog: " + texts(dialog.window?.decorView).joinToString(" | ")) }
        permissionRequest()?.let { lines.add("-- the system asks for: " + it.joinToString { p -> p.substringAfterLast('.') } + "  (allow / deny)") }
        val toasts = shadowOf(app).shownToasts
        for (i in toastsSeen until toasts.size) lines.add("-- toast: " + toastText(toasts[i]))
        toastsSeen = toasts.size
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        notifications.forEach {
            lines.add("-- notification: " + it.extras.getCharSequence("android.title") + " / " + it.extras.getCharSequence("android.text"))
        }
        for (i in openedSeen until opened.size) lines.add("-- opened: " + opened[i].action + " " + (opened[i].data ?: ""))
        openedSeen = opened.size
        return lines.joinToString("\n")
    }
}
