package com.ss.aris.open.util

import android.content.Context
import android.util.Log
import java.io.IOException

object FileUtil {
    fun getStringFromAssets(context: Context, name: String): String? = try {
        context.assets.open(name).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        null
    }
}

object Logger {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
