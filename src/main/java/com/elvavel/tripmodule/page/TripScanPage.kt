/*
 * Shows a camera scanner that reads a ticket QR code and sends it to TripScanViewModel for
 * checking against the class id from the launching intent. The camera and scanning run only while
 * the page is visible. After a scan, dialogs either call startSpot to resume recognition or close
 * the page. The check result comes back through the observed payResult and is shown in a dialog.
 */
package com.elvavel.tripmodule.page

import android.app.AlertDialog
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils

import androidx.lifecycle.Observer

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.alibaba.android.arouter.facade.annotation.Route
import com.elvavel.baselibrary.base.BasePage
import com.elvavel.baselibrary.base.Klog
import com.elvavel.baselibrary.message.RefreshCheckMsg
import com.elvavel.tripmodule.R
import com.elvavel.tripmodule.viewmodule.TripScanViewModel

import kotlinx.android.synthetic.main.trip_scan_layout.*

import org.greenrobot.eventbus.EventBus

@Route(path = "/tripModule/scan")
class TripScanPage : BasePage(), QRCodeView.Delegate {
    lateinit var tripScanViewModel: TripScanViewModel
    /**
     * An empty value means no class id was passed; the check is then skipped and a class-error
     * dialog is shown.
     */
    var driverClassId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trip_scan_layout)
        setTitle("扫一扫")
        mZXingView.setDelegate(this)
        tripScanViewModel = registerViewModel(TripScanViewModel::class.java)
        driverClassId = intent.getStringExtra("classId") ?: ""
        // Must run after tripScanViewModel is assigned, because reading a lateinit property before
        // assignment throws.
        subscribe()
    }

    private fun vibrate() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }


    override fun onStart() {
        super.onStart()
        mZXingView.startCamera() // 打开后置摄像头开始预览，但是并没有开始识别
        mZXingView.startSpotAndShowRect() // 显示扫描框，并开始识别
    }

    override fun onStop() {
        mZXingView.stopCamera() // 关闭摄像头预览，并且隐藏扫描框
        super.onStop()
    }

    override fun onDestroy() {
        // Posted whenever the page is destroyed, even if no ticket was checked.
        EventBus.getDefault().post(RefreshCheckMsg())
        mZXingView.onDestroy()
        super.onDestroy()
    }

    /**
     * result may be null and is shown and passed to check as is.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        vibrate()
        AlertDialog.Builder(this)
            .setMessage("识别成功，车票号为${result}")
            .setPositiveButton("验票") { dialog, which ->
                if (TextUtils.isEmpty(driverClassId)) {
                    AlertDialog.Builder(this)
                        .setMessage("班次信息错误")
                        .setPositiveButton("确定") { dialog, which ->
                            mZXingView.startSpot()
                        }
                        .setNegativeButton("退出") { dialog, which ->
                            finish()
                        }.show()
                } else {
                    // The outcome arrives later through payResult, which subscribe observes.
                    tripScanViewModel.check(result, driverClassId)
                }

            }
            .setNegativeButton("退出") { dialog, which -> finish() }.show()

    }

    /**
     * Adds the tip only once. It removes the tip by cutting the text at its first index, so "abc"
     * plus the tip returns to "abc" when the light is bright.
     */
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        var tipText: String = mZXingView.getScanBoxView().getTipText()
        val ambientBrightnessTip = "\n环境过暗，请打开闪光灯"
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip)
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip))
                mZXingView.getScanBoxView().setTipText(tipText)
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        Klog.v("打开相机出错")
    }

    override fun subscribe() {
        // The observer is tied to this page's lifecycle. isSuccess only changes the button label,
        // and both labels resume scanning.
        tripScanViewModel.payResult.observe(this, Observer {
            AlertDialog.Builder(this)
                .setMessage(it.msg)
                .setPositiveButton(if (it.isSuccess) "继续扫描" else "重新扫描") { dialog, which ->
                    mZXingView.startSpot()
                }
                .setNegativeButton("退出") { dialog, which ->
                    finish()
                }.show()
        })
    }


}
