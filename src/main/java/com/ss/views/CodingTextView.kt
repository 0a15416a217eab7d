/*
 * Shows a string one more character per step, then calls the listener once the full string is on
 * screen. Each typeText call first cancels the run still posted from an earlier call. It then
 * posts a runnable that reposts itself every style.interval milliseconds.
 */
package com.ss.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** Types its text one character at a time, then calls the listener. */
class CodingTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    class Style(val interval: Long) {
        companion object {
            @JvmStatic
            fun defaultStyle() = Style(30)
        }
    }

    fun interface OnFinishListener {
        fun onFinish()
    }

    private var typing: Runnable? = null

    fun typeText(text: String, style: Style, listener: OnFinishListener) {
        typing?.let { removeCallbacks(it) }
        var n = 0
        typing = object : Runnable {
            override fun run() {
                setText(text.substring(0, n))
                // For "ab", three runs show "", "a" and "ab". On the third run n is 2, which is
                // not below the length, so onFinish fires instead of another post.
                if (n++ < text.length) postDelayed(this, style.interval) else listener.onFinish()
            }
        }.also { post(it) }
    }
}
