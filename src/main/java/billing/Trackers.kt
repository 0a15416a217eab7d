/*
 * Thin analytics wrappers: each forwards its event to EventLog, most under a fixed category name
 * such as billing or promotion, while EventTracker and EventReporter pass the caller's event name
 * as it is.
 */
package billing

import android.app.Activity
import android.content.Context
import services.analytics.EventLog

object BillingAnalytics {
    fun log(context: Context, user: String, action: String) = EventLog.log("billing", user, action)
    fun logAttempt(context: Context, attempt: String) = EventLog.log("billing_attempt", attempt)
}

object PromotionAnalytics {
    fun log(context: Context, action: String) = EventLog.log("promotion", action)
}

class BillingTracker {
    fun track(activity: Activity, event: String) = EventLog.log("billing_track", event)

    companion object {
        val instance = BillingTracker()
    }
}

object EventTracker {
    fun track(context: Context, event: String) = EventLog.log(event)
}

object EventReporter {
    fun report(context: Context, event: String, action: String) = EventLog.log(event, action)
}
