/*
 * Asks for one line of text in an AlertDialog with confirm and cancel buttons.
 */
package com.ss.berris.configs

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.hack.launcher.system.R

class InputDialog(private val context: Context) {
    /** Asks for a text; [onInput] gets it on confirm. */
    fun show(initial: String, titleRes: Int, hints: Array<Int>, inputType: Int, onInput: (String) -> Unit) {
        val input = EditText(context)
        // The type is set before the text, so the initial value is shown under the requested input
        // type.
        input.inputType = inputType
        input.setText(initial)
        // Only the first hint is used; an empty array sets no hint.
        hints.firstOrNull()?.let { input.setHint(it) }
        AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ -> onInput(input.text.toString()) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
