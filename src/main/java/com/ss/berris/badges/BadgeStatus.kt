package com.ss.berris.badges

import android.content.Context
import com.ss.berris.util.DefaultLauncherHelper

/** 1 when the home badge is earned: this app is the default home. */
class BadgeStatus(private val context: Context) {
    fun status(): Int = DefaultLauncherHelper(context).getState()
}
