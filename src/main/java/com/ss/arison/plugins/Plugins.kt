package com.ss.arison.plugins

import android.app.Activity
import android.content.Context
import com.hack.launcher.system.R

/** The plugin chosen for each desktop slot; -1 when none is chosen. */
class PluginSlots(activity: Activity) {
    private val prefs = activity.getSharedPreferences("plugin_slots", Context.MODE_PRIVATE)

    fun getSlot(plugin: Int) = prefs.getInt("slot$plugin", -1)
}

object PluginResources {
    /** Every plugin is drawn with the widget icon. */
    fun getDrawable(slotId: Int): Int = R.drawable.ic_widget_colorful
}
