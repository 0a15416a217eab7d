/*
 * Holds ad placement keys and ad type ids. It also builds ad unit ids and keeps two shared
 * singletons: one picks the default ad type and the other gates loading on the ads-disabled
 * setting.
 */
package com.ss.berris.ads

import android.content.Context
import com.ss.berris.impl.AdSettings

object AdKeys {
    const val INTERSTITIAL_THEMES = "interstitial_themes"
    const val INTERSTITIAL_EVENT = "interstitial_event"
}

object AdsCreator {
    const val INTERSTITIAL_EARN_POINTS = 1
    const val REWARD_PLAY_AD = 2

    /**
     * For example, package a.b and id 2 give "a.b/ad/2".
     */
    fun getAdUnitId(context: Context, id: Int): String = "${context.packageName}/ad/$id"
}

class AdManager {
    /**
     * The default type is INTERSTITIAL_EARN_POINTS, which is 1.
     */
    fun defaultAdType(): Int = AdsCreator.INTERSTITIAL_EARN_POINTS
    fun getAdUnitId(context: Context, type: Int): String = AdsCreator.getAdUnitId(context, type)

    companion object {
        val instance = AdManager()
    }
}

/** Whether a placement may preload an ad of a type: only while ads are on. */
class AdPolicy {
    fun shouldLoad(placement: String, type: Int): Boolean = !AdSettings.isAdsDisabled()

    companion object {
        val instance = AdPolicy()
    }
}
