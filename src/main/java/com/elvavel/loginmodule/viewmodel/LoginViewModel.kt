/*
 * Handles the login screen: requests a fixed set of runtime permissions, then either submits
 * credentials or skips ahead when a token is already cached. On submit, commitData checks both
 * fields and sends the account, with its lowercase x changed to X, and the encrypted password
 * through the login API. It shows loading while the request is in flight. A successful response
 * becomes a Token that is stored asynchronously in Reservoir. Only after that store succeeds does
 * it route to the trip screen, and it finishes the login activity when the route arrives.
 */
package com.elvavel.loginmodule.viewmodel

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.anupcowkur.reservoir.Reservoir
import com.anupcowkur.reservoir.ReservoirPutCallback
import com.elvavel.baselibrary.base.BaseCallBack
import com.elvavel.baselibrary.base.BaseViewModel
import com.elvavel.baselibrary.base.Klog
import com.elvavel.baselibrary.base.NetConfige
import com.elvavel.baselibrary.base.ReservoirConfiger
import com.elvavel.baselibrary.base.Token
import com.elvavel.baselibrary.baseview.TipsUtil
import com.elvavel.baselibrary.baseview.Util
import com.elvavel.loginmodule.model.LoginModel
import com.elvavel.loginmodule.model.LoginResponseModel
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import retrofit2.Call
import retrofit2.Response

class LoginViewModel : BaseViewModel() {
    /**
     * These hold the typed account and password, and commitData reads both at submit time.
     */
    var acount = MutableLiveData<String>()
    var password = MutableLiveData<String>()


    /**
     * 申请权限
     *
     * @param activity
     * @param type    0 登陆提交 1 验证是否已经登陆
     */
    fun applyJurisdiction(activity: Activity, type: Int) {
        XXPermissions.with(activity)
            .constantRequest()
            // 申请多个权限
            .permission(
                // 存储权限
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                // 电话权限
                Manifest.permission.READ_PHONE_STATE,
                // 获取定位权限
                Manifest.permission.ACCESS_FINE_LOCATION,
                // 摄像头权限
                Manifest.permission.CAMERA
            )
            .request(object : OnPermission {

                @SuppressLint("MissingPermission")
                override fun hasPermission(
                    granted: List<String>,
                    isAll: Boolean) {
                    // Only 0 submits; any other type value is treated as the already-logged-in
                    // check.
                    if (type == 0) {
                        commitData(activity)
                    } else {
                        // With no stored token the user simply stays on the login screen, with no
                        // message.
                        if (!Reservoir.contains(ReservoirConfiger.token)) {
                            return
                        }
                        // Of the callbacks only onArrival acts, and finishing the activity takes
                        // the login screen off the back stack.
                        ARouter.getInstance().build("/tripModule/trip")
                            .navigation(activity, object : NavigationCallback {
                                override fun onFound(postcard: Postcard?) {

                                }

                                override fun onLost(postcard: Postcard?) {

                                }

                                override fun onArrival(postcard: Postcard?) {
                                    activity.finish()
                                }

                                override fun onInterrupt(postcard: Postcard?) {

                                }

                            })
                    }
                }

                override fun noPermission(
                    denied: List<String>,
                    quick: Boolean) {
                    if (quick) {
                        TipsUtil.show("被永久拒绝授权，请手动授予权限")
                        //如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.gotoPermissionSettings(activity)
                    } else {
                        TipsUtil.show("获取权限失败")

                    }
                }
            })
    }

    /**
     * 请求登录
     */
    fun commitData(activity: Activity) {
        // A field that was never typed in (null) or was cleared (empty) is rejected alike.
        if (acount.value.isNullOrEmpty()) {
            TipsUtil.show("账号不能为空！")
            return
        } else if (password.value.isNullOrEmpty()) {
            TipsUtil.show("密码不能为空！")
            return
        }

        // Every lowercase x is uppercased, not just a trailing one; for example "12345x" is sent
        // as "12345X".
        val acount_String = acount.value!!.replace("x", "X")
        // showLoading comes from BaseViewModel, and each of the three callbacks below sets it back
        // to false.
        showLoading.value = true

        // enqueue runs the call asynchronously, and its outcome arrives in exactly one of the
        // three BaseCallBack methods.
        NetConfige.getNetObject(LoginModel::class.java, isLogin = true)
            .login(acount_String, Util.encrypt(password.value!!))
            .enqueue(object : BaseCallBack<LoginResponseModel?>() {

                // An error response only hides loading here and shows no message of its own.
                override fun returnErrorData(call: Call<LoginResponseModel?>, response: Response<LoginResponseModel?>) {
                    showLoading.value=false
                }

                // A request failure, such as a thrown exception, is handled the same way: loading
                // is hidden and nothing else happens.
                override fun returnFailData(call: Call<LoginResponseModel?>, t: Throwable) {
                    showLoading.value=false

                }

                override fun returnData(call: Call<LoginResponseModel?>, response: Response<LoginResponseModel?>) {
                    showLoading.value=false
                    // If the body is null, the !! below throws after the success message has
                    // already been shown.
                    val loginResponse = response.body()

                    // The message appears before the token is stored, so it is shown even if
                    // storing later fails.
                    TipsUtil.show("登录成功")
                    // The Token is built from the response fields in constructor order, and it is
                    // what the type 1 check later looks for.
                    val token = Token(loginResponse!!.access_token,
                        loginResponse.expires_in,
                        loginResponse.license,
                        loginResponse.refresh_token,
                        loginResponse.scope,
                        loginResponse.token_type,
                        loginResponse.user_id,
                        loginResponse.username
                    )
                    // Navigation waits for this store to finish, so the trip screen never opens
                    // without a saved token.
                    Reservoir.putAsync(ReservoirConfiger.token,token,object : ReservoirPutCallback {
                        override fun onSuccess() {
                            Klog.v("存储token成功")
                            ARouter.getInstance().build("/tripModule/trip")
                                .navigation(activity, object : NavigationCallback {
                                    override fun onFound(postcard: Postcard?) {

                                    }

                                    override fun onLost(postcard: Postcard?) {

                                    }

                                    override fun onArrival(postcard: Postcard?) {
                                        activity.finish()
                                    }

                                    override fun onInterrupt(postcard: Postcard?) {

                                    }

                                })
                        }

                        // On failure the error is only logged, and the user stays on the login
                        // screen with loading already hidden.
                        override fun onFailure(e: Exception) {
                            Klog.v("存储token失败")
                        }

                    })
                }

            })
    }
}
