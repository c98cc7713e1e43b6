/*
 * Backs the change-password form: three LiveData fields hold the old, new and confirmation
 * passwords, and commitData checks them before sending a reset request. The checks run in order
 * and stop at the first failure with a toast: each field non-empty, confirmation equal to the new
 * password, then a stored token present. The user id from the cached Token goes with both
 * passwords to LoginModel.reset. The loading flag is raised before the call and lowered in every
 * callback.
 */
package com.elvavel.loginmodule.viewmodel

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import com.anupcowkur.reservoir.Reservoir
import com.elvavel.baselibrary.base.BaseCodeCallBack
import com.elvavel.baselibrary.base.BaseResponse
import com.elvavel.baselibrary.base.BaseViewModel
import com.elvavel.baselibrary.base.NetConfige
import com.elvavel.baselibrary.base.ReservoirConfiger
import com.elvavel.baselibrary.base.Token
import com.elvavel.baselibrary.baseview.TipsUtil
import com.elvavel.loginmodule.model.LoginModel

import retrofit2.Call
import retrofit2.Response

class LoginResetPasswordViewModel:BaseViewModel() {
    var password:MutableLiveData<String> = MutableLiveData()
    var newPassword:MutableLiveData<String> = MutableLiveData()
    var sureewPassword:MutableLiveData<String> = MutableLiveData()

    fun commitData(activity:Activity){
        // A field that was never typed in (null) or was cleared (empty) is rejected alike.
        if (password.value.isNullOrEmpty()) {
            TipsUtil.show("原密码不能为空！")
            return
        }
        if (newPassword.value.isNullOrEmpty()) {
            TipsUtil.show("新密码不能为空！")
            return
        }
        if (sureewPassword.value.isNullOrEmpty()) {
            TipsUtil.show("请确认新密码")
            return
        }
        // equals on String? compares content, so a confirmation of "abd" against a new password of
        // "abc" stops here.
        if (!sureewPassword.value.equals(newPassword.value)) {
            TipsUtil.show("确认密码和新密码不同")
            return
        }
        if(!Reservoir.contains(ReservoirConfiger.token)){
            TipsUtil.show("获取用户信息失败")
            return
        }
        var id=Reservoir.get(ReservoirConfiger.token,
            Token::class.java).user_id
        showLoading.value = true
        // The !! assertions hold because the earlier checks rejected null values; reset receives
        // the id, then the new password, then the old one.
        NetConfige.getNetObject(LoginModel::class.java).
                reset(id,newPassword.value!!,password.value!!).enqueue(object : BaseCodeCallBack<Boolean>(){
            override fun returnRightCodeData(response: Boolean) {
                showLoading.value = false
                // A false result clears the loading flag but keeps the screen open with no
                // message; only true finishes the activity.
                if(response){
                    activity.finish()
                    TipsUtil.show("修改密码成功！")
                }
            }

            override fun returnErrorCodeData(response: Response<BaseResponse<Boolean>>) {
                showLoading.value = false
            }

            override fun returnErrorData(call: Call<BaseResponse<Boolean>>, response: Response<BaseResponse<Boolean>>) {
                showLoading.value = false
            }

            override fun returnFailData(call: Call<BaseResponse<Boolean>>, t: Throwable) {
                showLoading.value = false
            }
        })
    }
}
