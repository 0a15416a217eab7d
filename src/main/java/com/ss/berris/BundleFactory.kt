package com.ss.berris

import android.app.Activity
import android.content.Context
import android.os.Bundle

/** Packs what identifies the hosted launcher: its package, its class and the user id. */
class BundleFactory {

    fun create(ctx: Context, remote: Activity?, userId: String): Bundle = Bundle().apply {
        putString(KEY_PACKAGE_NAME, ctx.packageName)
        putString(KEY_CLASS_NAME, remote?.javaClass?.name)
        putString(KEY_USER_ID, userId)
    }

    companion object {
        const val KEY_PACKAGE_NAME = "packageName"
        const val KEY_CLASS_NAME = "className"
        const val KEY_USER_ID = "userId"
    }
}
