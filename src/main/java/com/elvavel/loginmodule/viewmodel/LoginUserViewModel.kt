/*
 * Builds the row list for a user profile screen and fills it from the user cached in Reservoir.
 * initData resets the shared top-level data list to placeholder rows and two navigation rows, and
 * publishes that list. It then calls upData once directly, and hands upData to
 * UpDataUserInfo.getData as a Runnable. upData reads the cached UserInfoLocal, writes rows 0 to 3
 * in place, picks the header and gender icons and republishes the same list. upData relies on
 * initData having created those first four rows.
 */
package com.elvavel.loginmodule.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.anupcowkur.reservoir.Reservoir
import com.elvavel.baselibrary.base.BaseViewModel
import com.elvavel.baselibrary.base.ReservoirConfiger
import com.elvavel.baselibrary.base.UserInfoLocal
import com.elvavel.baselibrary.baseServer.UpDataUserInfo
import com.elvavel.loginmodule.R

class LoginUserViewModel : BaseViewModel() {
    val loginDataItem = MutableLiveData<ArrayList<LoginDataItem>>()
    val loginHeader = MutableLiveData<Int>()
    val loginSexLog = MutableLiveData<Int>()
    val loginName = MutableLiveData<String>()
    fun initData() {
        // data is one top-level list, so without clearing it, repeated initData calls would stack
        // duplicate rows.
        data.clear()
        loginName.value = "加载中"
        data.add(LoginDataItem("身份证号", "加载中"))
        data.add(LoginDataItem("电话", "加载中"))
        data.add(LoginDataItem("服务工号", "加载中"))
        data.add(LoginDataItem("公司", "加载中"))
        data.add(LoginDataItem("","",1))
        data.add(LoginDataItem("已完成行程", "",2,View.OnClickListener {
            ARouter.getInstance().build("/tripModule/tripHistroyList").navigation()
        }))
        data.add(LoginDataItem("修改密码", "",2,View.OnClickListener {
            ARouter.getInstance().build("/loginModule/resetpassword").navigation()
        }))
        loginDataItem.value = data
        upData()

        UpDataUserInfo.getData(Runnable { upData() })

    }

    fun upData() {
        // With no cached user nothing changes, and the placeholder values stay on screen.
        if (Reservoir.contains(ReservoirConfiger.user)) {
            val user = Reservoir.get(ReservoirConfiger.user, UserInfoLocal::class.java)
            // Mask the middle of the ID card number, keeping the first and last four characters; a
            // number of eight characters or fewer has no middle and shows as it is
            data[0].value = user.idCard?.let { if (it.length > 8) it.replaceRange(4,it.length-4,"**********") else it }?:""
            data[1].value = user.phone?:""
            data[2].value = user.serviceNo?:""
            data[3].value = user.department?:""
            loginName.value = user.name
            if (user.sex.equals("1")) {
                loginHeader.value = R.mipmap.login_touxiang_nan
                loginSexLog.value = R.mipmap.login_nan
            } else {
                loginHeader.value = R.mipmap.login_touxiang_nv
                loginSexLog.value = R.mipmap.login_woman
            }
            // Posting the same list again notifies observers, since changing a row's value does
            // not.
            loginDataItem.value = data
        }
    }
}
