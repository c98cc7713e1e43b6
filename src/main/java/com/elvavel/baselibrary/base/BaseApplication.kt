package com.elvavel.baselibrary.base

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.alibaba.android.arouter.launcher.ARouter
import com.anupcowkur.reservoir.Reservoir

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Reservoir.init(this, CACHE_SIZE)
        registerRoutes()
        ARouter.init(this)
    }

    /**
     * Neither ARouter's dex scan nor its register plugin finds the route tables here, so each root's
     * groups are handed to LogisticsCenter before ARouter.init, which looks up arouter-api's own
     * interceptor service.
     */
    private fun registerRoutes() {
        for (name in ROUTE_ROOTS) {
            val groups = HashMap<String, Class<out IRouteGroup>>()
            (Class.forName(name).newInstance() as IRouteRoot).loadInto(groups)
            for ((group, cls) in groups) {
                LogisticsCenter.addRouteGroupDynamic(group, cls.newInstance())
            }
        }
    }

    companion object {
        private const val CACHE_SIZE = 2L * 1024 * 1024
        private val ROUTE_ROOTS = listOf(
            "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$loginModule",
            "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$tripmodule"
        )

        lateinit var instance: BaseApplication
    }
}
