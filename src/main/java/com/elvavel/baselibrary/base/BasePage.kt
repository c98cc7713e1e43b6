/*
 * Builds each page's loading dialog from its view models' showLoading, fills the title bar's views
 * when the layout has them, and keeps one update dialog made on first use; both dialogs are
 * dismissed in onDestroy.
 */
package com.elvavel.baselibrary.base

import android.app.ProgressDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.baselibrary.R
import com.elvavel.baselibrary.baseview.UpDataDialog

/**
 * Base of every page: view models that show a loading dialog, the title bar that the layouts
 * include (title, left icon, right text) and the update dialog.
 */
abstract class BasePage : AppCompatActivity() {

    private var loadingDialog: ProgressDialog? = null

    private var updataDialog: UpDataDialog? = null

    /**
     * Observes the view models' data.
     */
    abstract fun subscribe()

    /**
     * The observer is bound to this activity's lifecycle; a null value counts as false and hides
     * the dialog.
     */
    fun <T : BaseViewModel> registerViewModel(cls: Class<T>): T {
        val model = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(cls)
        model.showLoading.observe(this, Observer { showLoadingDialog(it == true) })
        return model
    }

    private fun showLoadingDialog(show: Boolean) {
        if (show) {
            // Built once and reused, so repeated true values show the same non-cancellable dialog.
            val dialog = loadingDialog ?: ProgressDialog(this).also {
                it.setMessage("加载中")
                it.setCancelable(false)
                loadingDialog = it
            }
            dialog.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Runs after each setContentView, so an included bar gets the back icon that finishes the
     * page.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        setLeftIcon()
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        findViewById<TextView>(R.id.bar_title)?.text = title
    }

    /**
     * Without bar_left it does nothing; pages call it again for another icon or action.
     */
    fun setLeftIcon(icon: Int = R.drawable.abc_ic_ab_back_material, listener: View.OnClickListener = View.OnClickListener { finish() }) {
        val left = findViewById<ImageView>(R.id.bar_left) ?: return
        left.setImageResource(icon)
        left.setOnClickListener(listener)
    }

    fun setRightText(text: String) {
        findViewById<TextView>(R.id.bar_right)?.text = text
    }

    fun getUpdataDialog(): UpDataDialog? {
        if (updataDialog == null) updataDialog = UpDataDialog(this)
        return updataDialog
    }

    /**
     * Dismissed before super.onDestroy so no dialog stays shown on the destroyed window.
     */
    override fun onDestroy() {
        loadingDialog?.dismiss()
        updataDialog?.dismiss()
        super.onDestroy()
    }
}
