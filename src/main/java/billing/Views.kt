/*
 * Dialog helpers: column sets a vertical layout holding a message as the content, button appends a
 * clickable button below it, and say rewrites the message.
 */
package billing

import android.app.Dialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** Sets a dialog's content to a column holding a message; buttons go below it. */
internal fun Dialog.column(message: Int): LinearLayout = LinearLayout(context).also {
    it.orientation = LinearLayout.VERTICAL
    it.setPadding(48, 48, 48, 48)
    it.addView(TextView(context).apply { setText(message) })
    setContentView(it)
}

internal fun LinearLayout.button(text: String, click: () -> Unit) =
    addView(Button(context).also { it.text = text; it.setOnClickListener { click() } })

internal fun LinearLayout.button(text: Int, click: () -> Unit) = button(context.getString(text), click)

/**
 * Assumes column put the message TextView at index 0.
 */
internal fun LinearLayout.say(message: Int) {
    (getChildAt(0) as TextView).setText(message)
}
