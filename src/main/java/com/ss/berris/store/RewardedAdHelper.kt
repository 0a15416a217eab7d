package com.ss.berris.store

import android.app.Activity
import billing.BillingTracker
import com.ss.berris.ads.AdsCreator
import com.ss.berris.impl.AdSettings
import com.ss.common.ads.AdFactory
import com.ss.common.ads.RewardedVideoListener
import indi.shinado.piping.bridge.IConfigBridge.Status

/** Shows a rewarded ad for an item: APPLIED once it paid out, AD_NOT_DISPLAYED otherwise. */
class RewardedAdHelper(private val activity: Activity, private val from: String, preview: String) {
    /** With ads disabled the item is granted at once, unless showAds asks for the ad anyway. */
    fun show(showAds: Boolean, callback: (Status) -> Unit) {
        BillingTracker.instance.track(activity, "r_${from}_show")
        if (AdSettings.isAdsDisabled() && !showAds) return callback(Status.APPLIED)
        val ad = AdFactory.createRewardedVideo()
        ad.load(activity, AdsCreator.getAdUnitId(activity, AdsCreator.REWARD_PLAY_AD), object : RewardedVideoListener {
            private var rewarded = false

            override fun onRewardedVideoAdLoaded() = ad.show()
            override fun onRewarded(amount: Int) {
                rewarded = true
            }

            override fun onRewardedVideoAdClosed() = callback(if (rewarded) Status.APPLIED else Status.AD_NOT_DISPLAYED)
            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) = callback(Status.AD_NOT_DISPLAYED)
            override fun onRewardedVideoStarted() {}
            override fun onRewardedVideoCompleted() {}
        })
    }
}
