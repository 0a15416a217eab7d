package com.ss.berris.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

class DefaultLauncherHelper(private val context: Context) {
    /** 1 when this app is the default home, else 0. */
    fun getState(): Int {
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        val info = context.packageManager.resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY)
        return if (info?.activityInfo?.packageName == context.packageName) 1 else 0
    }
}
