/*
 * Asks the server for version-update information. On a success code it opens a screen with an
 * update flag, the big version and the update description as extras. The islogin flag picks which
 * screen. Every error and failure handler is empty, so nothing happens when the check fails.
 */
package com.elvavel.baselibrary.baseServer

import com.alibaba.android.arouter.launcher.ARouter
import com.elvavel.baselibrary.base.BaseCodeCallBack
import com.elvavel.baselibrary.base.BaseResponse
import com.elvavel.baselibrary.base.NetConfige
import com.elvavel.baselibrary.baseModel.UpdataModel
import com.elvavel.baselibrary.baseModel.UpdataServer
import retrofit2.Call
import retrofit2.Response

/**
 * 检查版本更新
 */
object UpDataUtil{

    fun updata(islogin:Boolean){

        val updataServer = NetConfige.getNetObject(UpdataServer::class.java)
        updataServer.searchUpdata().enqueue(object : BaseCodeCallBack<UpdataModel>() {
            override fun returnRightCodeData(response: UpdataModel) {

                // When islogin is true the notice goes to the login route; when it is false it
                // goes to the trip route. Both routes receive the same three extras.
                if(islogin){
                    ARouter.getInstance().build("/loginModule/login").withBoolean("updata",true)
                            .withString("bigVersion",response.bigVersion).withString("updateDesc",response.updateDesc).navigation()
                }else{
                    ARouter.getInstance().build("/tripModule/trip").withBoolean("updata",true)
                            .withString("bigVersion",response.bigVersion).withString("updateDesc",response.updateDesc).navigation()

                }

            }

            override fun returnErrorCodeData(response: Response<BaseResponse<UpdataModel>>) {

            }

            override fun returnErrorData(call: Call<BaseResponse<UpdataModel>>, response: Response<BaseResponse<UpdataModel>>) {

            }

            override fun returnFailData(call: Call<BaseResponse<UpdataModel>>, t: Throwable) {

            }
        })

    }
}
