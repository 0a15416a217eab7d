package com.ss.berris

import android.app.Application
import com.ss.common.WrapImageLoader
import config.RemoteConfig

/** Loads the process-wide services once, before any screen reads them: remote config defaults and the image loader. */
class LauncherApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        RemoteConfig.init(this)
        WrapImageLoader.getInstance().init(this)
    }
}
