// Stand-in for the ad network SDK: a load succeeds at once (posted to the main thread) unless fail is set; a shown ad is watched to the end and closed right after (posted), as the user closes it.
package services.ads

import android.os.Handler
import android.os.Looper
import android.util.Log

object AdNetwork {
    /** Test hook: makes every load fail. */
    @JvmField var fail = false
    private val main = Handler(Looper.getMainLooper())

    fun load(unit: String, done: (Boolean) -> Unit) {
        main.post { Log.i("AdNetwork", "load $unit -> ${!fail}"); done(!fail) }
    }

    fun show(onReward: (() -> Unit)?, onClose: () -> Unit) {
        onReward?.invoke()
        main.post(onClose)
    }
}
