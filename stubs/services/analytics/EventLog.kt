// Stand-in for Firebase Analytics: logs each event to Logcat.
package services.analytics

import android.util.Log

object EventLog {
    fun log(event: String, vararg params: Any?) {
        Log.i("Analytics", event + params.joinToString(",", " [", "]"))
    }
}
