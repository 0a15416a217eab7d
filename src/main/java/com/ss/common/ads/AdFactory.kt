package com.ss.common.ads

import android.app.Activity
import android.content.Context
import services.ads.AdNetwork

object AdFactory {
    fun createInterstitial(): InterstitialAd = InterstitialAd()
    fun createRewardedVideo(): RewardedVideoAd = RewardedVideoAd()
}

abstract class InterstitialAdListener {
    open fun onLoaded() {}
    open fun onFailedToLoad(code: Int) {}
    open fun onAdClosed() {}
}

class InterstitialAd {
    private var listener: InterstitialAdListener? = null
    private var loaded = false

    fun load(activity: Activity, adUnit: String) = AdNetwork.load(adUnit) {
        loaded = it
        if (it) listener?.onLoaded() else listener?.onFailedToLoad(NO_FILL)
    }

    fun setListener(listener: InterstitialAdListener) {
        this.listener = listener
    }

    fun show() {
        if (!loaded) return
        loaded = false
        AdNetwork.show(null) { listener?.onAdClosed() }
    }

    fun destroy() {
        listener = null
    }
}

interface RewardedVideoListener {
    fun onRewarded(amount: Int)
    fun onRewardedVideoStarted()
    fun onRewardedVideoAdFailedToLoad(errorCode: Int)
    fun onRewardedVideoCompleted()
    fun onRewardedVideoAdClosed()
    fun onRewardedVideoAdLoaded()
}

class RewardedVideoAd {
    private var listener: RewardedVideoListener? = null
    private var loaded = false

    fun load(context: Context, adUnit: String, listener: RewardedVideoListener) {
        this.listener = listener
        AdNetwork.load(adUnit) {
            loaded = it
            if (it) this.listener?.onRewardedVideoAdLoaded() else this.listener?.onRewardedVideoAdFailedToLoad(NO_FILL)
        }
    }

    fun show() {
        val l = listener ?: return
        if (!loaded) return
        loaded = false
        l.onRewardedVideoStarted()
        AdNetwork.show({ l.onRewardedVideoCompleted(); l.onRewarded(1) }) { l.onRewardedVideoAdClosed() }
    }

    fun destroy(context: Context) {
        listener = null
    }
}

private const val NO_FILL = 3
