package com.ss.common.ads

import android.app.Activity

interface Ad {
    fun attach(activity: Activity, adUnitId: String)
    fun load(listener: ErrorListener)
    fun show(listener: Listener): Result

    interface Listener {
        fun onShown(ad: Ad)
        fun onRewarded()
        fun onClosed(ad: Ad)
    }

    interface ErrorListener {
        fun onError(error: String)
        fun onLoaded(loaded: Ad)
    }

    class Result private constructor() {
        companion object {
            private val NOT_DISPLAYED = Result()
            private val DISPLAYED = Result()
            fun notDisplayed() = NOT_DISPLAYED
            fun displayed() = DISPLAYED
        }
    }
}
