/*
 * Times ad loads: setAdType starts the clock, and onAdError or onAdLoaded logs an event with the
 * type and the milliseconds elapsed since that start.
 */
package com.ss.berris.stats

import android.app.Activity
import services.analytics.EventLog

/** Records ad-load statistics for one ad type. */
class AdHelper(@Suppress("UNUSED_PARAMETER") activity: Activity) {
    private var start = 0L

    fun setAdType(@Suppress("UNUSED_PARAMETER") type: Int) {
        start = System.currentTimeMillis()
    }

    fun onAdError(type: Int, error: String) = EventLog.log("ad_error", type, error, System.currentTimeMillis() - start)

    fun onAdLoaded(type: Int) = EventLog.log("ad_loaded", type, System.currentTimeMillis() - start)
}
