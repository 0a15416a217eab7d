package com.ss.berris.themes

import android.content.Context
import com.activeandroid.query.Select

object ThemeStore {
    /** The newest stored theme of this app, or null when none is stored. */
    fun getDefaultTheme(context: Context): Theme2? = Select().from(Theme2::class.java)
        .where("packageName = ?", ThemeUtils.getThemePackageName(context.packageName))
        .orderBy("lastUpdateTime DESC")
        .execute<Theme2>()
        .firstOrNull()
}
