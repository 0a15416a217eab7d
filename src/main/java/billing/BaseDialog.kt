package billing

import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.widget.Toast
import com.hack.launcher.system.R
import com.ss.berris.ads.AdManager
import com.ss.berris.ads.AdsCreator
import com.ss.common.ads.AdFactory
import com.ss.common.ads.RewardedVideoListener

/** A dialog that pays out through a rewarded ad: watchAd (or onAdLoading) loads it, shows it and reports each step. */
abstract class BaseDialog(protected val activity: Activity, protected val from: String, createImmediately: Boolean) :
    Dialog(activity, R.style.MGDialog) {
    /** Set once this dialog has loaded its rewarded ad. */
    protected var isAdLoaded = false
    protected val adPlacement = "dialog_$from"

    init {
        if (createImmediately) create()
    }

    protected fun log(msg: String) {
        Log.d("BaseDialog", "$from: $msg")
    }

    protected fun watchAd() = onAdLoading()

    /** Loading starts here: the rewarded ad is loaded, then shown. */
    protected open fun onAdLoading() {
        log("ad loading")
        val ad = AdFactory.createRewardedVideo()
        ad.load(activity, AdManager.instance.getAdUnitId(activity, AdsCreator.REWARD_PLAY_AD), object : RewardedVideoListener {
            override fun onRewardedVideoAdLoaded() {
                onAdLoaded()
                isAdLoaded = true
                ad.show()
            }

            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                log("rewarded ad failed: $errorCode")
                Toast.makeText(activity, R.string.no_ad_available, Toast.LENGTH_SHORT).show()
            }

            override fun onRewarded(amount: Int) = onAdRewarded()
            override fun onRewardedVideoAdClosed() = onAdWatched()
            override fun onRewardedVideoStarted() {}
            override fun onRewardedVideoCompleted() {}
        })
    }

    protected open fun onAdLoaded() = log("ad loaded")
    protected open fun onAdWatched() = log("ad watched")
    protected abstract fun onAdRewarded()
}
