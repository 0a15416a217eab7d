package com.ss.berris.helper

import android.content.Context
import android.content.Intent
import android.provider.Settings

class HomeHelper(private val context: Context) {
    /** Opens the system screen where the default home app is chosen. */
    fun setAsDefault() =
        context.startActivity(Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

object Router {
    fun open(context: Context, action: Intent) = context.startActivity(action)
}
