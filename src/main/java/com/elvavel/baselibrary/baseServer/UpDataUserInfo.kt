/*
 * Loads the user's profile and department from the server into the Reservoir cache, and renews the
 * cached token. getData takes the user id from the cached token and fetches the profile. It stores
 * the profile under the user key and then chains to getPartment. getPartment fetches the
 * department by the profile's dept id, reloads the cached user, sets its department name and
 * stores it again. refreshToken trades the cached refresh token for a new token and reports back
 * through one of two Runnables.
 */
package com.elvavel.baselibrary.baseServer

import com.anupcowkur.reservoir.Reservoir
import com.anupcowkur.reservoir.ReservoirPutCallback
import com.elvavel.baselibrary.base.BaseCallBack
import com.elvavel.baselibrary.base.BaseCodeCallBack
import com.elvavel.baselibrary.base.BaseResponse
import com.elvavel.baselibrary.base.Klog
import com.elvavel.baselibrary.base.NetConfige
import com.elvavel.baselibrary.base.ReservoirConfiger
import com.elvavel.baselibrary.base.Token
import com.elvavel.baselibrary.base.UserInfoLocal
import com.elvavel.baselibrary.baseModel.DepartmentModel
import com.elvavel.baselibrary.baseModel.RefreshTokenResponseModel
import com.elvavel.baselibrary.baseModel.UserInfo
import com.elvavel.baselibrary.baseModel.UserInfoModel
import com.alibaba.android.arouter.launcher.ARouter
import retrofit2.Call
import retrofit2.Response

/**
 * 更新用户信息
 */

object UpDataUserInfo{

    /**
     * Returns at once when no token is cached, because the request needs that token's user id.
     * Error codes, HTTP errors and network failures are all ignored, so upDataUi runs only on
     * success.
     */
    fun getData(upDataUi:Runnable) {
        if (!Reservoir.contains(ReservoirConfiger.token)){
            return
        }
        val token=Reservoir.get(ReservoirConfiger.token,Token::class.java)
        val callback = NetConfige.getNetObject(UserInfo::class.java).getUserInfo(token.user_id)
        callback.enqueue(object : BaseCodeCallBack<UserInfoModel>() {
            override fun returnRightCodeData(response: UserInfoModel) {
                Klog.v("个人信息 成工")

                val model = response
                // Copies the server model field by field into the cached form. The department name
                // is not in this model and is set later by getPartment.
                val userInfoLocal=UserInfoLocal(model.createBy,model.createTime,model.delFlag,model.deptId,model.driLicExpired,model.driLicFileNo,model.id,model.idCard,model.name,model.nvqExpired,model.nvqNo,model.perDriCarType,model.phone,model.pwd,model.serviceNo,model.sex,model.updateBy,model.updateTime,"未知")

                Reservoir.putAsync(ReservoirConfiger.user,userInfoLocal,object :ReservoirPutCallback{
                    override fun onSuccess() {
                        Klog.v("存储user成功")
                        // getPartment only enqueues its request. So upDataUi usually runs twice:
                        // first with the profile alone, then again once the department name is
                        // stored.
                        getPartment(upDataUi,response.deptId)
                        upDataUi.run()
                    }
                    override fun onFailure(e: Exception) {
                        Klog.v("存储user失败")
                    }
                })
            }

            override fun returnErrorCodeData(response: Response<BaseResponse<UserInfoModel>>) {

            }

            override fun returnErrorData(call: Call<BaseResponse<UserInfoModel>>, response: Response<BaseResponse<UserInfoModel>>) {

            }

            override fun returnFailData(call: Call<BaseResponse<UserInfoModel>>, t: Throwable) {

            }
        })
    }
    /**
     * 请求部门数据
     */
    private fun getPartment(upDataUi:Runnable,id:Int) {
        // id is the dept id from the profile that getData has just stored.
        val callback = NetConfige.getNetObject(UserInfo::class.java).getDepartment(id)
        callback.enqueue(object : BaseCodeCallBack<DepartmentModel>() {
            override fun returnRightCodeData(response: DepartmentModel) {

                // Reads the user back from the cache rather than taking it as a parameter, so it
                // updates whatever was last stored. If the entry is missing or null, nothing is
                // saved and upDataUi does not run again.
                if (!Reservoir.contains(ReservoirConfiger.user)) return
                val user = Reservoir.get(ReservoirConfiger.user, UserInfoLocal::class.java)?:return
                user.department=response.name
                Reservoir.putAsync(ReservoirConfiger.user,user,object :ReservoirPutCallback{
                    override fun onSuccess() {
                        Klog.v("存储部门成功")
                        upDataUi.run()
                    }

                    override fun onFailure(e: Exception) {
                        Klog.v("存储部门失败")
                    }
                })
            }

            override fun returnErrorCodeData(response: Response<BaseResponse<DepartmentModel>>) {

            }

            override fun returnErrorData(call: Call<BaseResponse<DepartmentModel>>, response: Response<BaseResponse<DepartmentModel>>) {

            }

            override fun returnFailData(call: Call<BaseResponse<DepartmentModel>>, t: Throwable) {

            }
        })
    }

    /**
     *刷新token
     */
    fun refreshToken(refreshrun:Runnable,emptyrun : Runnable) {
        // With no cached token nothing is requested and only emptyrun runs.
        if (Reservoir.contains(ReservoirConfiger.token)){
            val refresh = Reservoir.get(ReservoirConfiger.token, Token::class.java).refresh_token
            val callback = NetConfige.getNetObject(UserInfo::class.java, 2L, true).refresh(refresh)
            callback.enqueue(object : BaseCallBack<RefreshTokenResponseModel>(){

                override fun returnData(call: Call<RefreshTokenResponseModel>, response: Response<RefreshTokenResponseModel>) {
                    Klog.v("刷新token成功")
                    // Builds a new Token from every field of the response and replaces the cached
                    // one, so the next refresh uses the refresh token the server just returned.
                    val loginResponse = response.body()!!
                    val access_token=loginResponse.access_token
                    val expires_in=loginResponse.expires_in
                    val license=loginResponse.license
                    val refresh_token=loginResponse.refresh_token
                    val scope=loginResponse.scope
                    val token_type=loginResponse.token_type
                    val user_id=loginResponse.user_id
                    val username=loginResponse.username
                    val token= Token(access_token,expires_in,license,refresh_token,scope,token_type,user_id,username)

                    Reservoir.putAsync(ReservoirConfiger.token,token,object : ReservoirPutCallback{
                        override fun onSuccess() {
                            Klog.v("存储token成功")
                            // Opens the trip route only after the new token has been stored.
                            ARouter.getInstance().build("/tripModule/trip").navigation()
                        }
                        override fun onFailure(e: Exception) {
                            Klog.v("存储token失败")
                        }
                    })
                    // Runs as soon as the store is started, without waiting for it or for the
                    // navigation above. refreshrun also runs on HTTP errors and network failures,
                    // so the caller cannot tell success from failure by it.
                    refreshrun.run()
                }

                override fun returnErrorData(call: Call<RefreshTokenResponseModel>, response: Response<RefreshTokenResponseModel>) {
                    refreshrun.run()
                }

                override fun returnFailData(call: Call<RefreshTokenResponseModel>, t: Throwable) {
                    refreshrun.run()
                }

            })
        }else{
            emptyrun.run()
        }
    }

}
