/*
 * Creates a UbuntuHome in onCreate, attaches it to this activity and starts it, then rebuilds it
 * through reload when a theme is applied or a restart is asked for. On each resume it may show an
 * interstitial. That is gated by a remote config flag, the ad-free state in PremiumPrefs and a
 * one-shot block flag that onResume clears; subclasses learn of the no-ad case through
 * onAdNotDisplayedOnResume. Configurations and the billing client are handed in from outside and
 * must be set before their getters are called. The activity stays registered on the default
 * EventBus from onCreate to onDestroy.
 */
package com.ss.berris.ads

import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import billing.PlayBillingClient
import com.activeandroid.ActiveAndroid
import com.ss.arison.events.ThemeAppliedEvent
import com.ss.berris.configs.ThemeApplier
import com.ss.berris.impl.Configurations
import com.ss.berris.impl.PremiumPrefs
import com.ss.common.ads.AdFactory
import com.ss.common.ads.InterstitialAdListener
import com.ss.ubuntu.UbuntuHome
import config.RemoteConfig
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.config.RestartEvent
import org.greenrobot.eventbus.EventBus

/**
 * Hosts the console launcher (UbuntuHome) as [mRemoteActivity] and shows interstitials.
 */
abstract class BaseInterstitialHome : AppCompatActivity() {

    /**
     * Passed to the callback of displayInterstitialAd: SUCCEED once the ad was closed,
     * NOT_AVAILABLE when it failed to load.
     */
    enum class AdResult { SUCCEED, NOT_AVAILABLE }

    /**
     * Replaced on every createTarget and set to null in onDestroy.
     */
    var mRemoteActivity: Activity? = null

    /**
     * Set only through initConfigurations; configurations() and onThemeApplied throw
     * UninitializedPropertyAccessException if they run before that.
     */
    private lateinit var configurations: Configurations
    private val premiumPrefs by lazy { PremiumPrefs(this) }
    /**
     * Set only through setBillingClient; billingClient() throws if it is called earlier.
     */
    private lateinit var billingClient: PlayBillingClient
    /**
     * Handed out as a mutable map by skuItems(), so callers fill and read it in place.
     */
    private val skuItems = HashMap<String, SkuItem>()
    /**
     * One-shot: when true, the next onResume shows no ad, and that same onResume resets it.
     */
    private var blockAdOnResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done before createTarget so it is ready before the launcher starts.
        ActiveAndroid.initialize(this)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        createTarget()
        // Runs once, after the first launcher exists and onTargetCreated has run; reload does not
        // call it again.
        onPluginReady()
    }

    private fun createTarget() {
        // attach comes before start so the launcher has its host activity when it starts.
        mRemoteActivity = UbuntuHome().apply {
            attach(this@BaseInterstitialHome)
            start()
        }
        // Runs after mRemoteActivity holds the new launcher, so subclasses can use it here.
        onTargetCreated()
    }

    /**
     * Called after each launcher is created: in onCreate and again on every reload.
     */
    abstract fun onTargetCreated()

    open fun onPluginReady() {}

    /**
     * Called when a resume shows no ad: it was blocked, the remote flag is off, the user is
     * ad-free, or the ad failed to load.
     */
    open fun onAdNotDisplayedOnResume() {}

    override fun onResume() {
        super.onResume()
        // For example, with the block off, the flag on and no premium, an ad with key
        // interstitial_resume is requested; if any of these checks fails, onAdNotDisplayedOnResume
        // runs at once.
        if (!blockAdOnResume && RemoteConfig().getBoolean(RemoteConfig.KEY_AD_ON_RESUME) && !premium().isAdFree()) {
            displayInterstitialAd(KEY_RESUME) {
                if (it == AdResult.NOT_AVAILABLE) onAdNotDisplayedOnResume()
            }
        } else {
            onAdNotDisplayedOnResume()
        }
        // Cleared after every resume, so one setBlockAdOnResume(true) suppresses a single ad only.
        blockAdOnResume = false
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        (mRemoteActivity as? UbuntuHome)?.destroy()
        mRemoteActivity = null
        super.onDestroy()
    }

    fun initConfigurations(configurations: Configurations) {
        this.configurations = configurations
    }

    fun configurations(): Configurations = configurations

    fun premium(): PremiumPrefs = premiumPrefs

    fun logTag(): String = javaClass.simpleName

    fun log(msg: String) {
        Log.d(logTag(), msg)
    }

    fun remotePackageName(): String? = packageName

    fun billingClient(): PlayBillingClient = billingClient

    fun setBillingClient(client: PlayBillingClient) {
        billingClient = client
    }

    fun skuItems(): MutableMap<String, SkuItem> = skuItems

    fun shouldBlockAdOnResume(): Boolean = blockAdOnResume

    fun setBlockAdOnResume(block: Boolean) {
        blockAdOnResume = block
    }

    fun showInterstitialAd(key: String) {
        // Ad-free users get neither an ad nor a callback; displayInterstitialAd itself makes no
        // ad-free check.
        if (!premium().isAdFree()) displayInterstitialAd(key) {}
    }

    fun displayInterstitialAd(key: String, then: (AdResult) -> Unit) {
        // Each call makes a new ad object; it is destroyed when loading fails or the ad closes,
        // and then is called only after the destroy in both paths.
        val ad = AdFactory.createInterstitial()
        ad.setListener(object : InterstitialAdListener() {
            override fun onLoaded() {
                // Shown as soon as it loads; nothing else calls show.
                ad.show()
            }

            override fun onFailedToLoad(code: Int) {
                log("interstitial $key failed: $code")
                ad.destroy()
                then(AdResult.NOT_AVAILABLE)
            }

            override fun onAdClosed() {
                ad.destroy()
                then(AdResult.SUCCEED)
            }
        })
        // The listener is set before loading starts, so a fast load or failure is not missed.
        ad.load(this, key)
    }

    fun giveReward() {
        // Adds REWARD_POINTS: 5 stored points become 15.
        premium().addPoints(REWARD_POINTS)
    }

    fun restart(action: Int, extraValues: String?) {
        // ACTION_APPLY_THEME with a non-empty JSON string goes to onThemeApplied; a null or empty
        // payload, or any other action, only reloads.
        if (action == RestartEvent.ACTION_APPLY_THEME && !extraValues.isNullOrEmpty()) {
            onThemeApplied(ThemeAppliedEvent(extraValues))
        } else {
            reload()
        }
    }

    /** Applies the theme json carried by the event, counts it and rebuilds the launcher. */
    open fun onThemeApplied(event: ThemeAppliedEvent) {
        // An empty payload changes nothing and skips the reload too.
        if (event.extraValues.isEmpty()) return
        // The theme is stored before the reload, so the new launcher starts with it.
        ThemeApplier.applyThemeJson(this, event.extraValues, "apply")
        configurations().addAppliedTheme()
        reload()
    }

    fun reload() {
        (mRemoteActivity as? UbuntuHome)?.destroy()
        createTarget()
    }

    companion object {
        /**
         * Ad key for the resume interstitial; REWARD_POINTS is the amount giveReward adds.
         */
        const val KEY_RESUME = "interstitial_resume"
        const val REWARD_POINTS = 10
    }
}
