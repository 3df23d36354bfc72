package com.velvivel.ctl.common.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.bumptech.glide.c_2

/**
 * Reports page views and events to the ad/analytics service.
 */
class MainViewModel : ViewModel() {

    fun requestPage(context: Context, page: String) {
        c_2.report("page", page)
    }

    fun trackEvent(context: Context, event: String) {
        c_2.report("event", event)
    }
}
