/*
 * Starts HomeConfigActivity with the extras of the caller's bundle plus a page number that tells
 * it where to scroll.
 */
package com.ss.berris.configs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/** Opens the settings screen (HomeConfigActivity) for the launcher in the bundle ("packageName"). */
object ConfigsLauncher {
    const val PAGE_MAIN = 0
    const val PAGE_KEYBOARD = 1

    fun start(context: Context, b: Bundle) = startAt(context, b, PAGE_MAIN)

    fun startAt(context: Context, b: Bundle, page: Int) {
        val intent = Intent(context, HomeConfigActivity::class.java).putExtras(b).putExtra("page", page)
        // Starting an activity from a non-Activity context needs a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
