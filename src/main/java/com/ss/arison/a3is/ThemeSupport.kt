/*
 * Lets a view take the console's typeface and theme colours.
 */
package com.ss.arison.a3is

import android.graphics.Typeface

interface ThemeSupport {
    fun setTypeface(tf: Typeface)
    fun setupConsoleThemeColor(colorPrimary: Int, colorPrimaryDark: Int)
    fun setupThemeColor(color: Int)
}
