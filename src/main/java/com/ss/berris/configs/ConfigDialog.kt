/*
 * Shows a titled dialog over a vertical list that starts empty; showItems fills the list and opens
 * the dialog.
 */
package com.ss.berris.configs

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hack.launcher.system.R

class ConfigDialog(context: Context, titleRes: Int) : Dialog(context, R.style.MGDialog) {
    val adapter = ConfigAdapter(emptyList())

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                setText(titleRes)
                textSize = 18f
                // These values are in pixels, not dp.
                setPadding(32, 32, 32, 16)
            })
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@ConfigDialog.adapter
            })
        })
    }

    fun showItems(items: List<ConfigItem>) {
        // Inserts at position 0, ahead of any rows already present, so a second call puts its rows
        // above the earlier ones.
        adapter.addData(0, items)
        show()
    }
}
