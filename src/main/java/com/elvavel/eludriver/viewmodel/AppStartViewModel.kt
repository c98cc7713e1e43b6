/*
 * Chooses the first screen after launch by handing two Runnables to UpDataUserInfo.refreshToken.
 * The first Runnable routes to /tripModule/trip and the second to /loginModule/login, both through
 * ARouter with the start activity as context. refreshToken alone decides which one runs. In both
 * routes, the start activity is finished only from onArrival.
 */
package com.elvavel.eludriver.viewmodel

import android.app.Activity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.elvavel.baselibrary.base.BaseViewModel
import com.elvavel.baselibrary.baseServer.UpDataUserInfo

class AppStartViewModel : BaseViewModel() {

    fun startRefresh(activity: Activity) {

        UpDataUserInfo.refreshToken(
            Runnable {

                // The activity is passed as the navigation context, so the trip screen is launched
                // from the start page's task.
                ARouter.getInstance().build("/tripModule/trip").navigation(
                    activity,
                    object : NavigationCallback {
                        override fun onFound(postcard: Postcard?) {
                        }

                        override fun onLost(postcard: Postcard?) {
                        }

                        // The start page closes only once ARouter reports that the target has been
                        // launched.
                        override fun onArrival(postcard: Postcard?) {
                            activity.finish()
                        }

                        // When a route is lost or interrupted, these empty callbacks leave the
                        // start page open with nothing further happening.
                        override fun onInterrupt(postcard: Postcard?) {
                        }
                    })

            },
            Runnable {
                //login

                ARouter.getInstance().build("/loginModule/login").navigation(
                    activity,
                    object : NavigationCallback {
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
        )
    }

}
