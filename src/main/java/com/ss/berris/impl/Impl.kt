package com.ss.berris.impl

import android.content.Context
import config.RemoteConfig

object AdSettings {
    fun isAdsDisabled(): Boolean = RemoteConfig().getBoolean(RemoteConfig.KEY_ADS_DISABLED)
}

object BuildInfo {
    fun getVariant(context: Context): String = "play"
    fun getVersion(): Int = 1
    fun usePremiumPurchase(): Boolean = false
    fun useWebSupport(): Boolean = false
    fun skipLoginCheck(): Boolean = false
}

/** Whether anything was bought, from the premium prefs of the context last given to init. */
object PurchaseState {
    private var prefs: PremiumPrefs? = null

    fun init(context: Context) {
        prefs = PremiumPrefs(context.applicationContext)
    }

    fun isPurchased(): Boolean = prefs?.run { isPremium() || isVipPremium() } ?: false
}
