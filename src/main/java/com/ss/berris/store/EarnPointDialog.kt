/*
 * Shows a dialog that offers a reward for watching an ad, or a premium purchase, before something
 * is applied, and reports one IConfigBridge.Status to a callback. showWithCallback stores the
 * callback and calls display. display picks a layout from the from key, fills the preview images,
 * wires the buttons and shows the dialog. The mutable status field is shared: the ad lifecycle
 * overrides and the button clicks write it, and the dismiss listener reads it. The listener then
 * either reports PURCHASED or calls handleApply, which chooses between the preloaded ad, a
 * RewardedAdHelper flow, or AD_NOT_DISPLAYED.
 */
package com.ss.berris.store

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import billing.BaseDialog
import billing.BillingInfo
import billing.BillingTracker
import billing.PurchaseFlow
import com.hack.launcher.system.R
import com.ss.berris.Billing.PurchaseType
import com.ss.berris.impl.PremiumPrefs
import com.ss.berris.stats.AdHelper
import com.ss.berris.ads.AdManager
import com.ss.berris.ads.AdPolicy
import com.ss.common.WrapImageLoader
import com.ss.common.ads.Ad
import com.ss.common.ads.AdProvider
import com.ss.arison.plugins.PluginResources
import com.ss.arison.plugins.PluginSlots
import com.ss.views.CodingTextView
import config.AdConfig
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.utils.DisplayUtil

/**
 * The from key selects the layout and the branches below. The preview string is an image source
 * loaded into the screenshot or plugin slot view.
 */
class EarnPointDialog(
    activity: Activity,
    from: String,
    private val preview: String,
    createImmediately: Boolean = false
) : BaseDialog(activity, from, createImmediately) {

    /**
     * Set only in loadAd's onLoaded callback, so it stays null until a load succeeds; showAd
     * treats null as not displayed.
     */
    private var ad: Ad? = null
    private val internalConfigs: InternalConfigs = InternalConfigs(activity)
    private val adHelper: AdHelper
    private var status = IConfigBridge.Status.NONE

    /**
     * Starts as a no-op and only showWithCallback replaces it, so calling display alone reports
     * nothing.
     */
    private var onResult: (IConfigBridge.Status) -> Unit = {}

    init {
        this.adHelper = AdHelper(activity)
    }

    private fun isAdAvailable(): Boolean {
        // Both conditions must hold: from is outside the excluded keys, and the config flag is on,
        // which defaults to true when unset. For example, "plugin1" with no config gives true,
        // while "EP" gives false whatever the config says.
        return !arrayOf("keyboard", "unlock1", "unlock2", "EP", "removeAd").contains(from)
                && AdConfig().getBoolean(
            context,
            AdConfig.Key.earnPointAdEnabled(),
            true
        )
    }

    private fun showAd() {
        val result = ad?.show(object : Ad.Listener {
            override fun onShown(ad: Ad) {
            }

            override fun onRewarded() {
                // Reports status as it stands when the reward arrives, which is the value the
                // dismiss path left.
                onResult(status)
            }

            override fun onClosed(ad: Ad) {
            }
        })
        // A null result (no ad loaded yet) or notDisplayed hands the current status to the callback
        // right away. A shown ad hands it on when it rewards.
        if (result == null || result == Ad.Result.notDisplayed()) {
            onResult(status)
        }
    }

    private fun enableButton(textId: Int) {
        // After the text finishes typing, the earn button is re-enabled and its click handler is
        // replaced. The watchAd handler from display gives way to one that marks APPLIED and
        // dismisses.
        findViewById<CodingTextView>(R.id.button_ctv).typeText(
            context.getString(textId),
            CodingTextView.Style.defaultStyle(),
            CodingTextView.OnFinishListener {
                val button = findViewById<LinearLayout>(R.id.btn_earn_points)
                button.setEnabled(true)
                button.setOnClickListener {
                    status = IConfigBridge.Status.APPLIED
                    dismiss()
                }
            }
        )
    }

    private fun getSlotId(plugin: Int, slot: Int): Int {
        var slot = slot
        // A value of -1 means the slot has no stored plugin, so the default id resource is used
        // instead. Plugin 1 maps to slot1_default_id and any other number maps to
        // slot2_default_id.
        if (slot == -1) {
            slot = context.getResources().getInteger(
                if (plugin == 1) R.integer.slot1_default_id else R.integer.slot2_default_id
            )
        }
        return slot
    }

    private fun isCampaignExhausted(): Boolean {
        val times: Int = internalConfigs.getCampaignDisplayTimes("apply_4_free")
        // True once the "apply_4_free" display count reaches the configured maximum. With the
        // default of 2, two prior displays give true.
        return times >= AdConfig().getInt(
            context,
            AdConfig.Key.campaignMaxTimes(),
            2
        )
    }

    /**
     * Runs from the dismiss listener for every status except PURCHASED, so each close that is not
     * a purchase reports through one of these four branches.
     */
    private fun handleApply() {
        val applyDirectlyIfNoAd = AdConfig().isEnabled(
            AdConfig.Key.applyAdEnabled()
        )
        // APPLIED means the user pressed apply after a reward. With applyAdEnabled on, the
        // preloaded ad is shown first and APPLIED is reported on reward, or at once if no ad is
        // shown. With it off, APPLIED is reported directly.
        if (status === IConfigBridge.Status.APPLIED) {
            if (applyDirectlyIfNoAd) {
                showAd()
            } else {
                onResult(IConfigBridge.Status.APPLIED)
            }
        } else if (isAdAvailable()) {
            // Ads are allowed but nothing was applied, so RewardedAdHelper takes over and its
            // callback decides the final status.
            showRewardedAd(false)
        } else if (applyDirectlyIfNoAd) {
            // Reports the current status, such as NONE, LOADED or WATCHED, through showAd rather
            // than a fixed value.
            showAd()
        } else {
            onResult(IConfigBridge.Status.AD_NOT_DISPLAYED)
        }
    }

    /**
     * Gets an ad from AdProvider, attaches it with the unit id for the default ad type, and starts
     * a load. On error the ad field keeps its old value.
     */
    private fun loadAd() {
        val adType: Int = AdManager.instance.defaultAdType()
        val id: String = AdManager.instance.getAdUnitId(context, adType)
        val ad: Ad? = AdProvider.instance.getAd()
        if (ad != null) {
            ad.attach(activity, id)

            adHelper.setAdType(adType);
            log("loading ad...." + adType + ", " + id)
            ad.load(object : Ad.ErrorListener {
                override fun onError(error: String) {
                    log("ad error: " + error);
                    adHelper.onAdError(adType, error)
                }

                override fun onLoaded(loaded: Ad) {
                    log("ad loaded")
                    adHelper.onAdLoaded(adType)
                    // The field is assigned only after a successful load, so showAd never gets an
                    // instance from here that is still loading.
                    this@EarnPointDialog.ad = ad
                }
            })
        }
    }

    /**
     * Both call sites pass false. Only an APPLIED result records the campaign display time, and
     * every other result is reported as AD_NOT_DISPLAYED.
     */
    private fun showRewardedAd(showAds: Boolean) {
        val helper = RewardedAdHelper(activity, from, preview)

        helper.show(showAds, {
            if (it === IConfigBridge.Status.APPLIED) {
                onResult(IConfigBridge.Status.APPLIED)
                internalConfigs.updateCampaignLastDisplayTime("apply_4_free")
            } else {
                onResult(IConfigBridge.Status.AD_NOT_DISPLAYED)
            }
        })
    }


    fun display() {
        BillingTracker.instance.track(activity, "f_" + from + "_show")

        //check free campaign
        if (isAdAvailable() && isCampaignExhausted()) {
            showRewardedAd(false)
            return
        }

        val resId: Int
        // Any from value not listed here falls through to the themes layout.
        when (from) {
            "keyboard" -> resId = R.layout.dialog_earn_point_4_keyboard
            "removeAd" -> resId = R.layout.dialog_remove_ad_by_ad
            "plugin1", "plugin2" -> resId = R.layout.dialog_earn_point_4_plugins_v3
            "unlock1", "unlock2" -> resId = R.layout.dialog_earn_point_4_the_other_plugin
            "EP" -> resId = R.layout.dialog_earn_point_to_unlock
            "applyKeyboard" -> resId = R.layout.dialog_loading_rewarded_ads
            else -> resId = R.layout.dialog_earn_point_4_themes
        }
        setContentView(resId)


        if (from == "removeAd") {
            val watch = findViewById<TextView>(R.id.watch_ad_tv)
            watch.text = Html.fromHtml(
                context.resources.getString(
                    R.string.remove_ads_by_watching_ads,
                    AdConfig().getInt(
                        context,
                        AdConfig.Key.watchAdsToRemoveAd(),
                        AdConfig.Key.watchAdsToRemoveAdDefault()
                    )
                )
            )
        }

        // The null check lets layouts without a theme_screenshot view skip this step. The image
        // starts 100dp to the left and slides into place over 300ms.
        if (findViewById<ImageView>(R.id.theme_screenshot) != null) {
            WrapImageLoader.getInstance().displayImage(preview, findViewById<ImageView>(R.id.theme_screenshot))
            val screenshot = findViewById<ImageView>(R.id.theme_screenshot)
            screenshot
                .setTranslationX(DisplayUtil.dip2px(context, -100f).toFloat())
            screenshot.animate()
                .alpha(1f)
                .translationX(0f)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }

        if ("EP" == from) {
            val hintTV = findViewById<TextView>(R.id.hint_tv)
            hintTV.text = Html.fromHtml(
                context.getString(
                    R.string.unlock_widget_watching_ad,
                    BillingInfo.instance.unlockWidgetCount()
                )
            )
        }
        if (arrayOf("plugin1", "plugin2", "unlock1", "unlock2").contains(from)) {
            val pp = PremiumPrefs(activity)
            val wallpaper = pp.getWallpaper(activity.getPackageName())

            //wallpaper
            val ps = PluginSlots(activity)
            val wallpaperView = findViewById<ImageView>(R.id.wallpaper)
            // A wallpaper string that parses as an Int is drawn as a solid color. Any other string
            // throws NumberFormatException and is loaded as an image instead.
            try {
                val color = wallpaper.toInt()
                wallpaperView.setImageDrawable(ColorDrawable(color))
            } catch (exp: java.lang.Exception) {
                WrapImageLoader.getInstance().displayImage(wallpaper, wallpaperView)
            }

            //set plugin icons
            val maskView: ImageView
            val slotView: ImageView
            var otherSlot: Int
            var transX: Float
            // For slot 1 the preview goes into plugin1 and slides in from the left, and slot 2
            // shows its current plugin. For slot 2 the roles and the slide direction are mirrored.
            if (from == "plugin1" || from == "unlock1") {
                slotView = findViewById<ImageView>(R.id.plugin1)
                maskView = findViewById<ImageView>(R.id.plugin2)
                transX = -100f
                otherSlot = 2
            } else {
                maskView = findViewById<ImageView>(R.id.plugin1)
                slotView = findViewById<ImageView>(R.id.plugin2)
                otherSlot = 1
                transX = 100f
            }

            // otherSlot is the slot not being replaced, so its existing plugin is drawn as context.
            val sid: Int = getSlotId(otherSlot, ps.getSlot(otherSlot))
            maskView.setImageResource(PluginResources.getDrawable(sid));

            //screenshot
            WrapImageLoader.getInstance().displayImage(preview, slotView)
            slotView.translationX =
                DisplayUtil.dip2px(context, transX).toFloat()

            slotView
                .animate()
                .alpha(1f)
                .translationX(0f)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
        // The lookup is nullable because not every layout has this button; a click starts watchAd.
        val earnButton = findViewById<View?>(R.id.btn_earn_points)
        earnButton?.setOnClickListener { watchAd() }

        val vipButton = findViewById<TextView?>(R.id.btn_go_premium)
        if (vipButton != null) {
            vipButton.setOnClickListener {
                // Only a single or VIP purchase sets PURCHASED and closes the dialog. Any other
                // purchase result leaves it open.
                PurchaseFlow.instance.whenAvailable(activity, from) { purchaseType ->
                    if (purchaseType === PurchaseType.PURCHASED_SINGLE
                        || purchaseType === PurchaseType.PURCHASED_VIP
                    ) {
                        status = IConfigBridge.Status.PURCHASED
                        dismiss()
                    }
                }
            }
        }

        // Dismiss is the only exit. Cancel, apply, purchase and the applyKeyboard reward all end
        // here, and the final status decides the reported result.
        setOnDismissListener {
            if (status === IConfigBridge.Status.PURCHASED) {
                onResult(status)
            } else {
                handleApply()
            }
        }


        //don't allow auto cancel to avoid exit by hitting back
        setCancelable(false)

        // Cancel dismisses with whatever status is current, so handleApply still runs and may show
        // an ad.
        findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        this.show()

        // The applyKeyboard layout is a loading screen, so the status is moved to LOADING right
        // after showing.
        if ("applyKeyboard" == from) {
            onAdLoading()
        }
    }

    fun showWithCallback(then: (IConfigBridge.Status) -> Unit) {
        // The callback must be in place before display runs, because the dismiss listener and the
        // rewarded helper both call onResult.
        this.onResult = then
        display()
    }


    public override fun onAdLoading() {
        status = IConfigBridge.Status.LOADING
        super.onAdLoading()
    }

    public override fun onAdWatched() {
        super.onAdWatched()
        status = IConfigBridge.Status.WATCHED

        // applyKeyboard closes as soon as the ad is watched. handleApply then runs with WATCHED,
        // unless a reward has already changed the status.
        if ("applyKeyboard" == from) {
            dismiss()
        }
    }

    public override fun onAdRewarded() {
        // REWARDED is set first. The applyKeyboard branch overrides it with APPLIED before
        // dismissing, so the apply path reports APPLIED.
        status = IConfigBridge.Status.REWARDED

        if ("applyKeyboard" == from) {
            status = IConfigBridge.Status.APPLIED
            dismiss()
        } else {
            val button = findViewById<View>(R.id.btn_earn_points)
            // The earn button stays disabled until the hint finishes typing and enableButton
            // re-enables it with the apply handler.
            button.setEnabled(false)
            val hint = findViewById<CodingTextView?>(R.id.hint_ctv)
            if (hint != null) {
                hint.typeText(
                    context.getString(R.string.ready_to_apply),
                    CodingTextView.Style.defaultStyle(),
                    CodingTextView.OnFinishListener {
                        enableButton(R.string.apply)
                    }
                )
            } else {
                // For removeAd, a separate confirmation dialog is shown, then this dialog closes
                // with APPLIED. The confirmation stays open until its OK button is pressed.
                if ("removeAd" == from) {
                    val tip = Dialog(context, R.style.MGDialog)
                    tip.setContentView(R.layout.dialog_ads_removed_by_ads)
                    tip.show()
                    tip.findViewById<TextView>(R.id.console_ad_removed_tv).text =
                        Html.fromHtml(
                            context.getString(
                                R.string.msg_console_ad_removed,
                                AdConfig().getInt(
                                    context,
                                    AdConfig.Key.watchAdsToRemoveAd(),
                                    AdConfig.Key.watchAdsToRemoveAdDefault()
                                )
                            )
                        )
                    tip.findViewById<View>(R.id.btn_ok).setOnClickListener { tip.dismiss() }
                    status = IConfigBridge.Status.APPLIED
                    dismiss()
                } else enableButton(R.string.apply)
            }
        }
    }

    public override fun onAdLoaded() {
        super.onAdLoaded()
        // LOADED is set after the base handling. isAdLoaded and adPlacement are inherited, since
        // they are not declared in this class.
        status = IConfigBridge.Status.LOADED
        // also preload an interstitial ad when the policy allows it
        if (!isAdLoaded) {
            if (AdPolicy.instance.shouldLoad(adPlacement, AdManager.instance.defaultAdType())) {
                log("load interstitial ad")
                loadAd()
            }
        }
    }
}
