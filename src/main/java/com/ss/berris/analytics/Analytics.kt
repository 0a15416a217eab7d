/*
 * Sends events to EventLog.log in several call shapes, and keeps a per-ad-id request counter in
 * shared preferences.
 */
package com.ss.berris.analytics

import android.content.Context
import services.analytics.EventLog

object Analytics {
    fun logEvent(context: Context, event: String) = EventLog.log(event)
    fun logAction(context: Context, event: String, action: String) = EventLog.log(event, action)
}

object AnalyticsLogger {
    fun logEvent(context: Context, category: String, action: String, label: String = "") =
        EventLog.log(category, action, label)
}

object Statistics {
    fun logEvent(context: Context, category: String, action: String) = EventLog.log(category, action)
}

/** User-behaviour tracking. */
class UBAnalysis(@Suppress("UNUSED_PARAMETER") context: Context) {
    /**
     * Prefixes the name, so track("open") logs "ub_open".
     */
    fun track(event: String) = EventLog.log("ub_$event")
}

/** Counts the ad requests made per ad id. */
class AdHistory(private val context: Context) {
    fun recordRequest(id: Int) {
        // Counters live in the private "ad_history" file, one key per id.
        val prefs = context.getSharedPreferences("ad_history", Context.MODE_PRIVATE)
        // The first request of id 2 stores 1 under req_2 and logs ("ad_request", 2, 1); the next
        // one stores and logs 2.
        val n = prefs.getInt("req_$id", 0) + 1
        prefs.edit().putInt("req_$id", n).apply()
        EventLog.log("ad_request", id, n)
    }
}
