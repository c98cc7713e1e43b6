/*
 * Login screen at route /loginModule/login that copies the account and password fields into
 * LoginViewModel on every edit. It calls applyJurisdiction once with 1 during creation, and again
 * with 0 on each button press. When the activity receives a new intent, onNewIntent reads update
 * extras and either starts a forced update or fills in and shows the base page's update dialog.
 */
package com.elvavel.loginmodule.page

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.AppCompatButton

import com.alibaba.android.arouter.facade.annotation.Route
import com.elvavel.baselibrary.base.BasePage
import com.elvavel.baselibrary.baseServer.UpDataUtil
import com.elvavel.loginmodule.R
import com.elvavel.loginmodule.viewmodel.LoginViewModel

@Route(path = "/loginModule/login")
class LoginPage : BasePage() {
    lateinit var loginViewModel: LoginViewModel
    override fun subscribe() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_layout)
        setTitle("登录")

        findViewById<AppCompatButton>(R.id.login).text = "登    录"
        // The handler only reads loginViewModel when tapped, and by then onCreate has already
        // assigned it a few lines below.
        findViewById<AppCompatButton>(R.id.login).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loginViewModel.applyJurisdiction(
                        this@LoginPage,
                        0
                    )
                }
            }
        )

        loginViewModel = registerViewModel(LoginViewModel::class.java)
        // afterTextChanged fires after each edit and sends the whole current text, not just the
        // change; the other two TextWatcher callbacks are required by the interface and do
        // nothing.
        findViewById<EditText>(R.id.ID_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                loginViewModel.acount.setValue(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        findViewById<EditText>(R.id.password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                loginViewModel.password.setValue(s.toString())
            }
        })
        // This runs once per creation with 1, unlike the button's 0; LoginViewModel decides what
        // each value does.
        loginViewModel.applyJurisdiction(this@LoginPage, 1)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // If a force_updata extra is present it takes precedence: even when it is false, the
        // updata branch is skipped. For example, force_updata=false with updata=true shows no
        // dialog.
        if (intent?.hasExtra("force_updata") ?: false) {
            var forceUpdata: Boolean? = intent?.getBooleanExtra("force_updata", false)
            if (forceUpdata ?: false) {
                UpDataUtil.updata(true)
            }
        } else {
            if (intent?.hasExtra("updata") ?: false) {
                var updata: Boolean? = intent?.getBooleanExtra("updata", false)
                if (updata ?: false) {
                    var bigVersion: String? = intent?.getStringExtra("bigVersion")
                    var updateDesc: String? = intent?.getStringExtra("updateDesc")
                    // The title puts bigVersion on a second line under the fixed text; the message
                    // comes from updateDesc.
                    getUpdataDialog()?.setXTitleStr("发现新版本\n" + bigVersion)
                    getUpdataDialog()?.setMessage(updateDesc!!)
                    getUpdataDialog()?.show()
                }
            }
        }
    }
}
