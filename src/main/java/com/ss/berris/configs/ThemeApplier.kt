package com.ss.berris.configs

import android.content.Context
import android.graphics.Color
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.events.TextColorEvent
import com.ss.arison.events.TextSizeEvent
import com.ss.berris.themes.Theme2
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object ThemeApplier {
    /**
     * Stores a theme given as JSON: colours keyed by ColorType name in lower case ("base", "app", ...),
     * "initText", "typeface" (font asset, used from the next start) and "textSize".
     */
    fun applyThemeJson(context: Context, json: String, from: String) {
        val theme = JSONObject(json)
        val configs = InternalConfigs(context)
        ITextureAris.ColorType.values().forEach { type ->
            val value = theme.optString(type.name.lowercase())
            if (value.isNotEmpty()) {
                val color = Color.parseColor(value)
                configs.setTextColor(type, color)
                EventBus.getDefault().post(TextColorEvent(type, color))
            }
        }
        theme.optString("initText").takeIf { it.isNotEmpty() }?.let { configs.setInitText(it) }
        theme.optString("typeface").takeIf { it.isNotEmpty() }?.let { configs.setTerminalTypeface(it) }
        if (theme.has("textSize")) {
            val size = theme.getInt("textSize")
            configs.setTextSize(size)
            EventBus.getDefault().post(TextSizeEvent(size))
        }
    }

    /** Records a stored theme as applied. */
    fun applyTheme(context: Context, theme: Theme2, from: String) {
        InternalConfigs(context).addAppliedTheme()
    }
}
