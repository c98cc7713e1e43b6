/*
 * Shows the signed-in user's profile screen, reachable through ARouter at its route path. onCreate
 * sets up the RecyclerView and adapter, calls subscribe so the page observes the
 * LoginUserViewModel's LiveData, and only then calls initData, so the first values find observers
 * attached. List rows go to the adapter, while the header image, name and sex icon are written
 * straight into views. The logout button asks for confirmation, then routes to the trip page with
 * an exit flag and removes the stored token and user from Reservoir.
 */
package com.elvavel.loginmodule.page

import android.content.DialogInterface
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.anupcowkur.reservoir.Reservoir
import com.elvavel.baselibrary.base.BasePage
import com.elvavel.baselibrary.base.ReservoirConfiger
import com.elvavel.loginmodule.R
import com.elvavel.loginmodule.viewmodel.LoginDataItem
import com.elvavel.loginmodule.viewmodel.LoginUserViewModel

import java.util.ArrayList

@Route(path = "/loginModule/user")
class LoginUserPage:BasePage(){
    lateinit var loginUserMode:LoginUserViewModel
    lateinit var loginUserAdapter:LoginUserAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_user_layout)
        // registerViewModel comes from BasePage; this lateinit field must be assigned before
        // subscribe and initData, because both read it.
        loginUserMode=registerViewModel(LoginUserViewModel::class.java)
        loginUserAdapter= LoginUserAdapter(this)
        findViewById<RecyclerView>(R.id.recycle).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycle).adapter=loginUserAdapter
        subscribe()
        loginUserMode.initData()
        title="个人中心"
        findViewById<AppCompatButton>(R.id.unregister).setOnClickListener { AlertDialog.Builder(this@LoginUserPage)
                .setMessage("你确定退出当前账号吗？")
                .setPositiveButton("确定"
                    ,object :DialogInterface.OnClickListener{
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            // Navigation is started before the cached token and user are deleted,
                            // and both deletions run on this click.
                            ARouter.getInstance().build("/tripModule/trip")
                                    .withBoolean("exit",true)
                                    .navigation()
                            Reservoir.delete(ReservoirConfiger.token)
                            Reservoir.delete(ReservoirConfiger.user)
                        }
                    })
                .setNegativeButton("取消",object :DialogInterface.OnClickListener{
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        // The negative button only closes the dialog and changes nothing that is
                        // stored.
                        p0?.dismiss()
                    }
                })
                .show() }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun subscribe() {
        loginUserMode.loginDataItem.observe(this,Observer<ArrayList<LoginDataItem>> {
            // Each emitted list replaces the adapter's data through setData.
            loginUserAdapter.setData(it)
        })
        loginUserMode.loginHeader.observe(this,object : Observer<Int> {
            override fun onChanged(t: Int?) {
                // The observed Int is used as a drawable resource id for the header image.
                findViewById<ImageView>(R.id.header).setImageResource(t!!)
            }
        })
        loginUserMode.loginName.observe(this,object :Observer<String>{
            override fun onChanged(t: String?) {
                findViewById<TextView>(R.id.name).text=t
            }
        })
        loginUserMode.loginSexLog.observe(this,object :Observer<Int>{
            override fun onChanged(t: Int?) {
                // As with the header, the value is a drawable resource id, here for the sex icon.
                findViewById<ImageView>(R.id.user_sex).setImageResource(t!!)
            }
        })
    }
}
