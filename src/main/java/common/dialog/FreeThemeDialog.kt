/*
 * Builds a dialog of three stacked, centred texts: a prompt, an option that opens the store for
 * this app's package and closes the dialog, and a cancel option that only closes it. The cat
 * argument is only written to the debug log.
 */
package common.dialog

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.hack.launcher.system.R
import com.ss.berris.store.StoreLauncher

/** Offers a free theme: the store opens on the user's choice. */
class FreeThemeDialog(context: Context, cat: String) : Dialog(context, R.style.MGDialog) {
    init {
        Log.d("FreeThemeDialog", "show from $cat")
        // Local helper so the three texts share centring and padding. The padding is in raw
        // pixels, and size is in sp, as the textSize setter takes it.
        fun text(res: Int, size: Float) = TextView(context).apply {
            setText(res)
            textSize = size
            gravity = Gravity.CENTER
            setPadding(48, 32, 48, 32)
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(text(R.string.choose_fav_theme, 18f))
            addView(text(R.string.more_themes, 16f).apply {
                setOnClickListener {
                    StoreLauncher.open(context, context.packageName)
                    dismiss()
                }
            })
            addView(text(R.string.cancel, 16f).apply { setOnClickListener { dismiss() } })
        })
    }
}
