/*
 * Launch screen that inflates its layout and registers AppStartViewModel. It then starts the token
 * refresh at once, passing itself so the view model can navigate away and finish it. On Lollipop
 * and later it also colours the status bar with the theme colour. subscribe is left empty.
 */
package com.elvavel.eludriver.page

import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.elvavel.baselibrary.base.BasePage
import com.elvavel.eludriver.R
import com.elvavel.eludriver.viewmodel.AppStartViewModel

class AppStartPage : BasePage() {

    lateinit var appStartViewModel: AppStartViewModel

    override fun subscribe() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_start_page_layout)

        // The view model must be registered before startRefresh, because reading the lateinit
        // field earlier would throw.
        appStartViewModel = registerViewModel(AppStartViewModel::class.java)

        appStartViewModel.startRefresh(this)

        // tint the status bar with the theme colour
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = this.getWindow()
            // This flag is required for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(resources.getColor(R.color.common_theme_color))
        }
    }
}
