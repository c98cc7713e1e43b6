package com.elvavel.baselibrary.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * While showLoading is true, the page that registered the model shows its loading dialog.
 */
open class BaseViewModel : ViewModel() {
    @JvmField
    val showLoading = MutableLiveData<Boolean>()

    fun getShowLoading(): MutableLiveData<Boolean> = showLoading
}
