package com.elvavel.baselibrary.baseview

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Base64
import androidx.core.app.NotificationManagerCompat
import com.elvavel.baselibrary.R
import com.elvavel.baselibrary.base.BaseApplication
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object Util {

    fun dip2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * AES/CBC with the encrypt_key setting (its bytes also the IV), Base64: the server decrypts it
     * with the same key.
     */
    fun encrypt(data: String): String {
        val key = BaseApplication.instance.getString(R.string.encrypt_key).toByteArray()
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(key))
        return Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.NO_WRAP)
    }

    /**
     * Opens the app's page in the phone's app store.
     */
    fun shareAppShop(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: ActivityNotFoundException) {
            TipsUtil.show("未找到应用市场")
        }
    }

    /**
     * True when the app may post notifications; otherwise offers the notification settings and
     * returns false.
     */
    fun checkNotify(activity: Activity): Boolean {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) return true
        AlertDialog.Builder(activity)
            .setMessage("通知已关闭，请打开通知后再开始行程")
            .setPositiveButton("去设置") { _, _ ->
                activity.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName))
            }
            .setNegativeButton("取消", null)
            .show()
        return false
    }
}
