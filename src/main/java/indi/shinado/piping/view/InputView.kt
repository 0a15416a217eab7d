/*
 * The text setter mirrors every change to the display, so typing, deleting and clearing only edit
 * the string. A main-thread handler flips the indicator every 500 ms while ticking, and submit
 * passes the current text to the console.
 */
package indi.shinado.piping.view

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.IInputView

/** Holds the typed text, shows it in `display`, and blinks `indicator` while ticking. */
class InputView(private val display: TextView?, private val indicator: TextView?, private val console: AdvanceConsole) : IInputView {
    private val handler = Handler(Looper.getMainLooper())
    private var text = ""
        set(value) {
            field = value
            display?.text = value
        }

    override val input get() = text

    private val blink = object : Runnable {
        override fun run() {
            indicator?.apply { visibility = if (visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE }
            handler.postDelayed(this, 500)
        }
    }

    override fun startTicking() {
        // Removing first keeps repeated startTicking calls from running two blink loops at once.
        handler.removeCallbacks(blink)
        handler.post(blink)
    }

    override fun stopTicking() {
        handler.removeCallbacks(blink)
        // Stopping leaves the indicator shown rather than hidden mid-blink.
        indicator?.visibility = View.VISIBLE
    }

    override fun type(s: String) {
        text += s
    }

    override fun delete() {
        text = text.dropLast(1)
    }

    override fun clear() {
        text = ""
    }

    override fun submit() = console.onInputSubmitted(text)
}
