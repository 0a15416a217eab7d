package com.ss.berris.themes

object ThemeUtils {
    /** Every console launcher reads the themes catalogued under the console package. */
    @Suppress("UNUSED_PARAMETER")
    fun getThemePackageName(pkg: String) = "com.ss.aris"
}
