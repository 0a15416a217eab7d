package com.ss.common.ads

import android.app.Activity
import com.ss.berris.impl.AdSettings
import services.ads.AdNetwork

/** Hands out interstitial ads of the ad network; none while ads are disabled. */
class AdProvider {
    fun getAd(): Ad? = if (AdSettings.isAdsDisabled()) null else NetworkAd()

    private class NetworkAd : Ad {
        private var unit = ""
        private var loaded = false

        override fun attach(activity: Activity, adUnitId: String) {
            unit = adUnitId
        }

        override fun load(listener: Ad.ErrorListener) = AdNetwork.load(unit) {
            loaded = it
            if (it) listener.onLoaded(this) else listener.onError("no fill")
        }

        override fun show(listener: Ad.Listener): Ad.Result {
            if (!loaded) return Ad.Result.notDisplayed()
            loaded = false
            listener.onShown(this)
            AdNetwork.show({ listener.onRewarded() }) { listener.onClosed(this) }
            return Ad.Result.displayed()
        }
    }

    companion object {
        val instance = AdProvider()
    }
}
