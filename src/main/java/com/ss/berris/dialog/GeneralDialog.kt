/*
 * Wraps a dialog whose layout is set at construction; each chainable setter fills one view from a
 * resource id and returns the dialog, so calls can be joined before show().
 */
package com.ss.berris.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.hack.launcher.system.R

class GeneralDialog(context: Context) : Dialog(context, R.style.MGDialog) {

    init {
        // Must run before any setter, since each setter looks up its view in this layout.
        setContentView(R.layout.dialog_general)
    }

    fun setConfirmButton(textRes: Int, then: () -> Unit = {}): GeneralDialog {
        findViewById<TextView>(R.id.dialog_btn).apply {
            setText(textRes)
            // Runs the callback first and then closes the dialog, so the default empty callback
            // only dismisses it.
            setOnClickListener {
                then()
                dismiss()
            }
        }

        return this
    }

    fun setContent(textRes: Int): GeneralDialog {
        findViewById<TextView>(R.id.dialog_content).apply {
            setText(textRes)
        }

        return this
    }

    fun setIcon(imageRes: Int): GeneralDialog {
        findViewById<ImageView>(R.id.dialog_icon).apply {
            setImageResource(imageRes)
        }

        return this
    }

    fun setDialogTitle(textRes: Int): GeneralDialog {
        findViewById<TextView>(R.id.dialog_title).apply {
            setText(textRes)
        }

        return this
    }
}
