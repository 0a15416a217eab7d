package com.ss.berris.themes

import android.content.Context
import android.util.Log
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory

/** Refreshes the cached themes from the cloud Themes table (new ones are cached by Home as it flags them). */
object ThemeUpdater {
    fun update(context: Context, from: String) {
        Log.d("ThemeUpdater", "update from $from")
        SaasFactory.getThemes(context)
            .equalTo("cPackageName", ThemeUtils.getThemePackageName(context.packageName))
            .find(object : IFoundCallback {
                override fun found(list: List<ISObject>?) {
                    list?.forEach { row -> Theme2.find(row.getString("objectId") ?: "")?.apply { refresh(row); save() } }
                }

                override fun onFailed() {}
            })
    }
}
