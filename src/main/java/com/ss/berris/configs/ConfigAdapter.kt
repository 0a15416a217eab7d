/*
 * Binds ConfigItem rows to item_config views and turns a tap into a new value according to the row
 * type. The chosen value is written into the item, the row is redrawn and the listener of the item
 * is told. Input rows are left to their listener, which gets the current value.
 */
package com.ss.berris.configs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hack.launcher.system.R

/** Rows of settings: a tap toggles a switch, picks an option, or hands an input row to its listener. */
class ConfigAdapter(items: List<ConfigItem>) : BaseQuickAdapter<ConfigItem, BaseViewHolder>(R.layout.item_config, items) {

    override fun convert(helper: BaseViewHolder, item: ConfigItem) {
        val context = helper.itemView.context
        helper.setText(R.id.config_title, item.titleRes)
        // Rows with descRes 0 hide the description line.
        helper.setVisible(R.id.config_desc, item.descRes != 0)
        if (item.descRes != 0) helper.setText(R.id.config_desc, item.descRes)
        helper.setText(R.id.config_value, item.value)
        // The listener is set again on every bind, so a recycled view always acts for the item it
        // now shows.
        helper.itemView.setOnClickListener { onClick(context, item) }
    }

    private fun onClick(context: Context, item: ConfigItem) {
        when (item.type) {
            // "true" becomes "false"; any other text reads as false and so becomes "true".
            ConfigItem.TYPE_SWITCH -> change(item, (!item.value.toBoolean()).toString())
            ConfigItem.TYPE_OPTIONS -> AlertDialog.Builder(context)
                .setItems(item.options) { _, i -> change(item, item.options!![i]) }
                .show()
            else -> item.listener(item, item.value)
        }
    }

    /**
     * The value is stored before the redraw so convert shows it, and the listener runs last with
     * the same value.
     */
    private fun change(item: ConfigItem, value: String) {
        item.value = value
        notifyItemChanged(data.indexOf(item))
        item.listener(item, value)
    }
}
