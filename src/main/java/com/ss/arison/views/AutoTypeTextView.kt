package com.ss.arison.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.TextView
import com.ss.aris.open.console.text.TypingOption

/** Types its text one character at a time. */
class AutoTypeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    private val typer = Handler(Looper.getMainLooper())

    fun typeText(text: String) = typeWithOption(text, null, TypingOption(50), null)

    /** prefix is shown at once; done runs after the last character. */
    fun typeWithOption(text: String, prefix: String?, option: TypingOption, done: (() -> Unit)?) {
        typer.removeCallbacksAndMessages(null)
        for (i in 0..text.length) {
            typer.postDelayed({
                setText((prefix ?: "") + text.substring(0, i))
                if (i == text.length) done?.invoke()
            }, option.interval.toLong() * i)
        }
    }
}
