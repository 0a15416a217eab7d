/*
 * Reads an asset as text, giving null on any IOException, and aliases the common Logger.
 */
package com.ss.aris.open.util

import android.content.Context
import java.io.IOException

object FileUtil {
    fun getStringFromAssets(context: Context, name: String): String? = try {
        context.assets.open(name).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        null
    }
}

typealias Logger = com.ss.common.Logger
