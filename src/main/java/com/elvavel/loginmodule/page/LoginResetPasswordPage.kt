/*
 * Password-change screen at route /loginModule/resetpassword. It keeps
 * LoginResetPasswordViewModel's password, newPassword and sureewPassword values in step with three
 * text fields as the user types. Tapping the button hands the page to commitData, which works with
 * whatever those three values hold at that moment. The page itself does no checking or comparison
 * of the fields, and subscribe is left empty.
 */
package com.elvavel.loginmodule.page

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.AppCompatButton

import com.alibaba.android.arouter.facade.annotation.Route
import com.elvavel.baselibrary.base.BasePage
import com.elvavel.loginmodule.R
import com.elvavel.loginmodule.viewmodel.LoginResetPasswordViewModel

@Route(path = "/loginModule/resetpassword")
class LoginResetPasswordPage : BasePage() {
    lateinit var loginResetPasswordViewModel: LoginResetPasswordViewModel

    override fun subscribe() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_resetpassword_layout)
        setTitle("修改密码")
        findViewById<AppCompatButton>(R.id.login).text = "确定"
        // The listener is attached before the view model is created, but it reads the view model
        // only on a tap, after onCreate has finished.
        findViewById<AppCompatButton>(R.id.login).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loginResetPasswordViewModel.commitData(
                        this@LoginResetPasswordPage
                    )
                }
            }
        )
        // The view model must exist before any field can be edited, because every afterTextChanged
        // below writes straight into it.
        loginResetPasswordViewModel = registerViewModel(LoginResetPasswordViewModel::class.java)

        findViewById<EditText>(R.id.password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit replaces the stored value with the full field text, so deleting everything
            // stores an empty string rather than keeping the old value.
            override fun afterTextChanged(s: Editable?) {
                loginResetPasswordViewModel.password.setValue(s.toString())
            }
        })

        findViewById<EditText>(R.id.new_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                loginResetPasswordViewModel.newPassword.setValue(s.toString())
            }
        })

        findViewById<EditText>(R.id.sure_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The confirmation field feeds sureewPassword; the page never compares it with the new
            // password itself.
            override fun afterTextChanged(s: Editable?) {
                loginResetPasswordViewModel.sureewPassword.setValue(s.toString())
            }
        })


    }
}
