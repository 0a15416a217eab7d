/*
 * Builds and shows a progress dialog with a fixed layout and style, then fills in its title and
 * content; the caller gets the dialog while it is showing and must dismiss it.
 */
package com.ss.berris.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView

import com.hack.launcher.system.R

class DialogFactory {

    companion object ProgressFactory {
        fun showProgress(context: Context, title: String, content: String): Dialog {
            val dialog = Dialog(context, R.style.MGDialog).apply {
                setContentView(R.layout.dialog_progress)
                show()
            }
            // These lookups depend on the layout set inside apply above.
            dialog.findViewById<TextView>(R.id.progress_title).text = title
            dialog.findViewById<TextView>(R.id.progress_content).text = content
            return dialog
        }
    }
}
