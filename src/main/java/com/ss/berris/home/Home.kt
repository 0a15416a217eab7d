/*
 * Hosts the launcher activity that wraps a remote plugin activity, mRemoteActivity, and handles
 * billing, campaigns, ads, themes and settings for it. onCreate preloads banners, reads the
 * install referrer, connects billing and acts on the launch intent. Once billing connects, SKU
 * prices are cached, and then either a failed purchase attempt is handled or other theme apps are
 * searched for a logged-in account. EventBus subscribers pass settings changes to whichever
 * interfaces the remote activity implements. The VIP flow runs from the promotion dialog through
 * VipButtonClickListener to verifyPurchase, which stores the order and marks the user as VIP on
 * the backend.
 */
package com.ss.berris.home

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BillingAnalytics
import billing.BillingSetupListener
import billing.FreeMethodDialog
import billing.PlayBillingClient
import billing.PremiumDialog
import billing.PromotionAnalytics
import billing.SkuConstants
import billing.UnlockDialog
import com.activeandroid.query.Select
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.util.DisplayUtil
import com.hack.launcher.system.R
import com.shinado.piping.keyboard.KeyboardStyle
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.pipes.MarketingHelper
import com.ss.aris.open.pipes.impl.ScriptConvertor
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.events.KeyboardChangedEvent
import com.ss.arison.events.NewThemesEvent
import com.ss.arison.events.TextColorEvent
import com.ss.arison.events.TextSizeEvent
import com.ss.arison.events.ThemeAppliedEvent
import com.ss.arison.events.WallpaperSelectedEvent
import com.ss.berris.BaseBerrisLauncher
import com.ss.berris.BundleFactory
import com.ss.berris.IContact
import com.ss.berris.IKeyboard
import com.ss.berris.IKeyboardV24
import com.ss.berris.IKeyboardV26
import com.ss.berris.IPremium
import com.ss.berris.ISystemWallpaper
import com.ss.berris.ITexture
import com.ss.berris.ITextureSize
import com.ss.berris.IWallpaper
import com.ss.berris.InterstitialEvent
import com.ss.berris.LongClickable
import com.ss.berris.accounts.AccountHelper
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.ads.AdKeys
import com.ss.berris.ads.BaseInterstitialHome
import com.ss.berris.analytics.Analytics
import com.ss.berris.analytics.UBAnalysis
import com.ss.berris.configs.ConfigsLauncher
import com.ss.berris.configs.HomeConfigActivity
import com.ss.berris.configs.InputMethodChangeEvent
import com.ss.berris.configs.contact.DisableContactEvent
import com.ss.berris.configs.contact.EnableContactEvent
import com.ss.berris.configs.keyboard.DisplaySymbolsEvent
import com.ss.berris.configs.keyboard.KeyboardBackgroundColorEvent
import com.ss.berris.configs.keyboard.KeyboardButtonColorEvent
import com.ss.berris.configs.keyboard.KeyboardHeightEvent
import com.ss.berris.configs.keyboard.KeyboardSoundEffectEvent
import com.ss.berris.configs.keyboard.KeyboardStyleEvent
import com.ss.berris.configs.keyboard.KeyboardTextColorEvent
import com.ss.berris.configs.keyboard.KeyboardVibrateEvent
import com.ss.berris.dialog.DialogFactory
import com.ss.berris.events.PremiumEvent
import com.ss.berris.events.UnlockedEvent
import com.ss.berris.impl.BuildInfo
import com.ss.berris.impl.Configurations
import com.ss.berris.market.Campaign
import com.ss.berris.market.CampaignHelper
import com.ss.berris.saas.LCObject
import com.ss.berris.store.EarnPointDialog
import com.ss.berris.store.FreeApplyDialog
import com.ss.berris.store.PremiumPage
import com.ss.berris.store.StoreLauncher
import com.ss.berris.themes.ResetEvent
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeUpdater
import com.ss.berris.themes.ThemeUtils
import com.ss.berris.util.DefaultLauncherHelper
import com.ss.berris.util.IntentUtils
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import common.dialog.FreeThemeDialog
import common.graphics.bitmap.BitmapUtils
import config.RemoteConfig
import fcm.FcmPayload
import fcm.FirebaseMessageHandleActivity
import fcm.PushNotificationEvent
import indi.shinado.piping.account.LoginRequestEvent
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.bill.SkusQueryCallback
import indi.shinado.piping.bridge.AdBridge
import indi.shinado.piping.bridge.ICampaignBridge
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.bridge.IConfigBridge.Status
import indi.shinado.piping.bridge.IInstantRun
import indi.shinado.piping.bridge.INotification
import indi.shinado.piping.bridge.IPushNotification
import indi.shinado.piping.bridge.IScriptExecutor
import indi.shinado.piping.config.RestartEvent
import indi.shinado.piping.feed.NotificationEvent
import indi.shinado.piping.feed.NotificationLifecycleEvent
import indi.shinado.piping.pipes.impl.action.text.InstantRunChangeEvent
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory
import java.util.Date
import market.MarketUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import variant.CampaignVariant

class Home : BaseInterstitialHome(), IConfigBridge, IPremium, AdBridge, ICampaignBridge {
    private var ratedForPremium = false
    /**
     * Set by the rate-to-remove-ads dialog and consumed by the next onResume. That resume then
     * shows the ads-removed confirmation instead of checking the rating offer again.
     */
    private var showAdsRemovedDialog: Boolean = false
    /**
     * Created in onCreate before super.onCreate. goPremium uses it to track which feature opened
     * the premium dialog.
     */
    lateinit var ubAnalysis: UBAnalysis
    /**
     * True when the latest launch intent carried a nonzero flag or action.
     * onAdNotDisplayedOnResume then skips the free-theme dialog, so a push-driven screen is not
     * followed by another popup.
     */
    private var hasIntentFlag = false

    /**
     * Assigned only in onPluginReady. As a lateinit property it throws if a campaign is displayed
     * before the plugin is ready, and onAdNotDisplayedOnResume absorbs that with its try block.
     */
    lateinit var campaignHelper: CampaignHelper

    private val remoteConfig = RemoteConfig()
    /**
     * Holds the helper created by the latest redeem call so onDestroy can release it. It stays
     * null until a code is redeemed.
     */
    private var accountHelper: AccountHelper? = null

    /**
     * Configurations and UBAnalysis are created before super.onCreate so they already exist while
     * the base class creates itself. Billing is initialised before the launch intent is checked.
     */
    override fun onCreate(bundle: Bundle?) {
        initConfigurations(Configurations(this))
        ubAnalysis = UBAnalysis(this)
        super.onCreate(bundle)
        premium().isPurchaseSucceeded()
        preloadAllBanners()
        checkInstallReferrer()
        initBilling()
        checkIntentAction(intent)
        // Builds the variant-specific key by appending an underscore and the build variant. Both
        // the shared and the variant value are only logged, for comparison.
        val testKey = RemoteConfig.KEY_TEST + "_" + BuildInfo.getVariant(this)
        log("remote config: test -> ${remoteConfig.getString(RemoteConfig.KEY_TEST)}, $testKey -> ${remoteConfig.getString(testKey)}")
    }

    /**
     * Reads integer extras that default to 0 when missing. The apply-theme action is checked
     * first, so it wins over any flag. Each known flag maps to one dialog or script, and with no
     * known flag the free-theme dialog is tried with source "home". A theme push whose themeId is
     * 0 shows nothing.
     */
    private fun checkIntentAction(intent: Intent) {
        val flag = intent.getIntExtra("flag", 0)
        val action = intent.getIntExtra("action", 0)
        val themeId = intent.getIntExtra("themeId", 0)
        log("check action: $flag, $action, $themeId")
        // Recorded before dispatch so the resume logic knows this launch brought its own screen.
        // onNewIntent refreshes it for every new intent.
        hasIntentFlag = flag != 0 || action != 0
        if (action == RestartEvent.ACTION_APPLY_THEME) {
            onThemeApplied(ThemeAppliedEvent(intent.getStringExtra("extraValues") ?: ""))
        } else if (flag == FcmPayload.FLAG_UNLOCK) {
            unlockByEarningPoints()
        } else if (flag == FcmPayload.FLAG_THEMES_3) {
            displayThemes("push3")
        } else if (flag == FcmPayload.FLAG_THEMES_7) {
            displayThemes("push7")
        } else if (flag == FcmPayload.FLAG_SCRIPT) {
            // Runs a fixed script id through executeScript, which does nothing unless the remote
            // activity is an IScriptExecutor.
            executeScript(54)
        } else if (flag == FcmPayload.FLAG_THEME) {
            if (themeId != 0) {
                tryDisplayFreeTheme("push")
            }
        } else {
            tryDisplayFreeTheme("home")
        }
    }

    /**
     * Runs only while isFirstTimeUsing reports the check_referrer key as new, and sets the
     * new_user_282 flag. The referrer arrives asynchronously once the client connects. It is
     * stored via premium().setReferrer and classified into analytics events.
     */
    private fun checkInstallReferrer() {
        if (configurations().isFirstTimeUsing("check_referrer")) {
            configurations().set("new_user_282", true)

            var success = false
            val referrerClient = InstallReferrerClient.newBuilder(this).build()
            if (!referrerClient.isReady) {
                referrerClient.startConnection(object : InstallReferrerStateListener {

                    override fun onInstallReferrerServiceDisconnected() {
                        log("disconnected")
                    }

                    @SuppressLint("SwitchIntDef")
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        // Any response code other than OK logs a single unknown event and stores
                        // no referrer.
                        when (responseCode) {
                            InstallReferrerClient.InstallReferrerResponse.OK -> {
                                val response = referrerClient.installReferrer
                                val referrerUrl = response.installReferrer
                                Log.d(logTag(), "referrer: $referrerUrl")
                                // Using the referrer URL to track the details of where the install came from

                                if (intent.hasExtra("extra.script")) {
                                    val script = intent.getStringExtra("extra.script")

                                    Analytics.logEvent(this@Home, "installed_f_encryption")
                                    val encoded = PRI.parse(script)
                                    if (encoded != null) {
                                        premium().setReferrer("pipe://id=${encoded.id}")
                                    } else {
                                        premium().setReferrer("pipe://NULL")
                                    }
                                    success = true

                                } else {
                                    // The raw referrer is stored first. The checks below are
                                    // independent, so a referrer matching several patterns logs
                                    // several events and all of them set success.
                                    premium().setReferrer(referrerUrl)

                                    if (referrerUrl.startsWith("original")) {
                                        Analytics.logEvent(this@Home, "installed_f_themes")
                                        success = true
                                    }

                                    if (referrerUrl.contains("adsplayload")) {
                                        premium().setFromCampaign(true)
                                        Analytics.logEvent(this@Home, "installed_f_campaign")
                                        success = true
                                    }

                                    if (referrerUrl.contains("invitation_code")) {
                                        Analytics.logEvent(this@Home, "installed_f_invitation")
                                        success = true
                                    }

                                    if (referrerUrl.startsWith("encrypted")) {
                                        Analytics.logEvent(this@Home, "installed_f_encrypted")
                                        handleEncryptedReferrer(referrerUrl)
                                        success = true
                                    }
                                }


                                // Unclassified referrers log an event built from their first ten
                                // characters; for example, utm_source=google becomes
                                // installed_f_utm_source. Shorter strings are used whole.
                                if (!success)
                                    Analytics.logEvent(this@Home, "installed_f_${referrerUrl.substring(0, Math.min(referrerUrl.length, 10))}")


                            }
                            else -> {
                                Analytics.logEvent(this@Home, "installed_f_unknow")
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Runs after the remote plugin is loaded. It creates the campaign helper with a bundle for the
     * plugin, using an empty id when the remote package name is null, then tries the landscape
     * campaign.
     */
    override fun onPluginReady() {
        super.onPluginReady()

        val userId = remotePackageName()

        campaignHelper = CampaignHelper(this, premium(), BundleFactory().create(this, mRemoteActivity, userId ?: ""))

        checkLandscapeCampaign()
    }

    private fun checkLandscapeCampaign() {
        // The boolean comes from resources, so it follows the resource qualifiers of the current
        // configuration; the campaign's completion callback is empty.
        if (resources.getBoolean(R.bool.landscape)) {
            campaignHelper.display(RemoteConfig.KEY_CAMPAIGN_LANDSCAPE, "landscape") {}
        }
    }

    override fun isAdFree(): Boolean = premium().isAdFree()

    override fun isPremium(): Boolean = premium().isPremium()

    /**
     * Shown after the VIP flag has been written for a user. Its only button opens the store for
     * this package and closes the dialog.
     */
    private fun displayVipDialog(userId: String) {
        BillingAnalytics.log(this, userId, "displayVIPDialog")

        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_became_vip)
        dialog.show()

        val btnClose: View? = dialog.findViewById(R.id.btn_more)
        btnClose?.setOnClickListener {
            StoreLauncher.open(this, packageName)
            dialog.dismiss()
        }
    }

    /**
     * Shows a one-button dialog whose message is the given string resource; the button just
     * dismisses it.
     */
    private fun displayWelcomeBackDialog(resId: Int) {
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_welcome_back)
        dialog.show()
        dialog.findViewById<TextView>(R.id.purchase_msg_promotion).setText(resId)

        val btnConfirm: View = dialog.findViewById(R.id.btn_dismiss)
        btnConfirm.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Needs both premium and VIP SKU details, cached by runQueryPurchaseSkus; if either is
     * missing, the dialog is skipped silently. The message resource is formatted with the premium
     * price, then the VIP price. A logged-in user gets the VIP purchase button. A null user gets a
     * login button instead, and analytics use "Null" as the id.
     */
    private fun showPromotionDialog(user: UserInfo?, msgId: Int) {
        val userId = user?.packageName ?: "Null"
        BillingAnalytics.log(this, userId, "show")

        val normalSku = skuItems()[SkuConstants.SKU_PREMIUM]
        val vipSku = skuItems()[SkuConstants.SKU_VIP]

        if (vipSku == null || normalSku == null) {
            log("try display welcome dialog but sku is null")
            return
        }

        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_promotion_vip)
        dialog.show()


        dialog.findViewById<TextView>(R.id.purchase_msg_promotion)?.apply {
            // Html.fromHtml lets the formatted price message carry markup from the string
            // resource.
            text = Html.fromHtml(getString(msgId, normalSku.price, vipSku.price))
        }

        if (user != null) {
            dialog.findViewById<View>(R.id.btn_login)?.visibility = View.GONE
            dialog.findViewById<View>(R.id.btn_go_vip)?.apply {
                visibility = View.VISIBLE
                // The listener starts the VIP purchase and, once it completes, hands the result to
                // verifyPurchase with this user.
                setOnClickListener(VipButtonClickListener(this@Home, userId, vipSku, dialog, user))
            }
        } else {
            dialog.findViewById<TextView>(R.id.purchase_title_promotion).setText(R.string.login)
            dialog.findViewById<View>(R.id.btn_go_vip)?.visibility = View.GONE

            dialog.findViewById<View>(R.id.btn_login)?.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    BillingAnalytics.log(this@Home, userId, "login")
                    LoginActivity.start(this@Home, true)
                    dialog.dismiss()
                }
            }

        }
    }

    /**
     * Dialog presenting login welcome
     */
    private fun showLoginWelcome(userInfo: UserInfo) {
        // VIP is checked first, so a VIP user never sees an offer. Premium users get the
        // discounted VIP offer, and everyone else gets the default welcome text with the VIP
        // offer.
        if (userInfo.isVIPPremium) {
            displayWelcomeBackDialog(R.string.welcome_back_vip)
        } else if (userInfo.isPremium) {
            showPromotionDialog(userInfo, R.string.promotion_go_premium_msg_discount)
        } else {
            showPromotionDialog(userInfo, R.string.welcome_back_nill)
        }
    }

    /**
     * Marks the user's Users record as VIP on the backend, behind a progress dialog.
     * SKU_WITHOUT_VIP skips both the dialog and the write. On failure it calls itself with i+1
     * until checkRetryLimit stops it. Attempts run with i from 0 through 5, so there are at most
     * six writes, and the sixth failure shows the error dialog instead of retrying.
     */
    private fun writePurchaseInfo(purchaseItem: PurchaseItem, user: UserInfo, i: Int = 0) {
        val dialog: Dialog? =
            if (purchaseItem.skuId == SkuConstants.SKU_WITHOUT_VIP) null
            else DialogFactory.showProgress(this,
                getString(R.string.loading),
                getString(R.string.writing_purchase_information))

        if (purchaseItem.skuId != SkuConstants.SKU_WITHOUT_VIP) {
            val obj = LCObject().apply {
                setName("Users")
                setObjectId(user.id)
                put("isVIP", true)
            }
            obj.save(object : ISucceedCallback {
                override fun onSucceed(userId: String?) {
                    dialog?.dismiss()
                    displayVipDialog(user.packageName)
                }

                override fun onFail(msg: String?) {
                    log("update purchase failed")
                    dialog?.dismiss()

                    if (checkRetryLimit(user.packageName, i)) {
                        return
                    }

                    // The retry starts before the toast appears. The toast reports the index of
                    // the attempt that just failed, for example 0 after the first failure.
                    writePurchaseInfo(purchaseItem, user, i + 1)

                    Toast.makeText(this@Home,
                        getString(R.string.retry_on_failure_to_write_purchase_info, i), Toast.LENGTH_LONG)
                        .show()

                }
            })
        }

    }

    /**
     * Once i reaches maxPurchaseRetries, it returns true and shows a failure dialog offering a
     * support email. Otherwise it returns false, so the caller retries.
     */
    private fun checkRetryLimit(userId: String, i: Int): Boolean {
        if (i >= maxPurchaseRetries) {
            BillingAnalytics.log(this, userId, "purchaseVIPMaxRetry")

            AlertDialog.Builder(this, R.style.Base_Theme_AppCompat_Dialog).run {
                setTitle(R.string.failed)
                setMessage(R.string.failed_to_write_purchase_info)

                // The positive button opens a chooser for a mailto intent with a fixed title and
                // empty subject and body.
                setPositiveButton(R.string.send_email) { dialog: DialogInterface, _: Int ->
                    val intentMail = Intent(Intent.ACTION_SENDTO)

                    intentMail.type = "text/plain"

                    intentMail.putExtra(Intent.EXTRA_TEXT, "")
                    intentMail.putExtra(Intent.EXTRA_TITLE, "Aris Premium Error in purchasing VIP")
                    intentMail.data = Uri.parse("mailto:support@app.example")
                    intentMail.putExtra(Intent.EXTRA_SUBJECT, "")

                    this@Home.startActivity(
                        Intent.createChooser(
                            intentMail,
                            this@Home.getString(R.string.send_email)
                        )
                    )

                    dialog.dismiss()
                }
            }.show()

            return true
        }
        return false
    }

    /**
     * Saves one Purchases row with the SKU, price, state, version, package, order id and stored
     * referrer; a null user id or referrer is saved as an empty string. The callback receives true
     * or false from the save result, and by default the result is ignored.
     */
    private fun savePurchaseRecord(purchaseItem: PurchaseItem, state: Int, user: UserInfo, callback: (Boolean) -> Unit = {}) {
        LCObject().apply {
            setName("Purchases")
            put("uId", user.id ?: "")
            put("sku", purchaseItem.skuId)
            put("price", purchaseItem.price)
            put("states", state)
            put("version", BuildInfo.getVersion())
            put("packageName", packageName)
            put("orderId", purchaseItem.orderId)
            put("original", premium().getReferrer() ?: "")
        }.apply {
            log("update purchase: ${user.id}, ${purchaseItem.skuId}")
        }
                .save(object : ISucceedCallback {
                    override fun onSucceed(objectId: String?) {
                        callback(true)
                    }

                    override fun onFail(msg: String?) {
                        callback(false)
                    }
                })
    }

    /**
     * Calls then exactly once: true after the store page is opened, false on any other dismissal,
     * including back or the dismiss button.
     */
    override fun rateUs(then: (Boolean) -> Unit) {
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_rate_to)
        dialog.show()

        dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
            // Clearing the dismiss listener first keeps the dismiss below from also reporting
            // false.
            dialog.setOnDismissListener { }
            IntentUtils.openUrl(this, MarketUtils.getMarketUrl(this, packageName))
            dialog.dismiss()
            // The true result is posted 500 ms after the store URL is opened rather than reported
            // immediately.
            Handler().postDelayed({
                then(true)
            }, 500)
        }

        dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setOnDismissListener {
            then(false)
        }
    }

    /**
     * Resumes billing and preloads themes when the interval allows. It then runs any action
     * deferred by showFreeMethodDialog and replaces it with an empty lambda, so that action runs
     * only once.
     */
    override fun onResume() {
        super.onResume()

        billingClient().onResume()

        preloadThemes()

        pendingOnResumeAction()
        pendingOnResumeAction = {}

        // The flag is cleared before showing the dialog, so the confirmation appears once, and on
        // that resume the rate offer is not checked.
        if (showAdsRemovedDialog) {
            showAdsRemovedDialog = false
            val dialog = Dialog(this, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_ads_removed)
            dialog.show()
            dialog.findViewById<View>(R.id.btn_ok).setOnClickListener { dialog.dismiss() }
        } else {
            checkRateToRemoveAds()
        }
    }

    // offers removing ads in exchange for a rating once enough themes have been applied
    private fun checkRateToRemoveAds() {
        // The count condition is evaluated first, and && skips the first-use check until the count
        // passes. For example, with a threshold of 3, the offer can appear on the first resume
        // after the third applied theme.
        if (configurations().getAppliedThemesCount() >= RemoteConfig().getInt(RemoteConfig.KEY_RATE_THEMES_THRESHOLD)
                && configurations().isFirstTimeUsing("rate4removeAds")) {
            Analytics.logAction(this, "rate2premium", "show")

            val dialog = Dialog(this, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_rate_to_remove_ads)
            dialog.show()

            // Premium is granted on the tap itself. The flag makes the next onResume show the
            // ads-removed dialog.
            dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
                Analytics.logAction(this, "rate2premium", "click")
                IntentUtils.openUrl(this, MarketUtils.getMarketUrl(this, packageName))
                showAdsRemovedDialog = true
                premium().setPremium(true)
                ratedForPremium = true
                dialog.dismiss()
            }

            dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener {
                dialog.dismiss()
            }
        }
    }

    /**
     * When remote config allows it and ads are not blocked for this resume, it tries the resume
     * campaign, using the alternative key for the alternative variant. If the campaign displays,
     * nothing else happens. Otherwise the free-theme dialog is tried, unless the launch intent
     * carried a flag.
     */
    override fun onAdNotDisplayedOnResume() {
        super.onAdNotDisplayedOnResume()

        if (remoteConfig.getBoolean(RemoteConfig.KEY_AD_ON_RESUME)) {
            log("adNotDisplayedOnResume but shouldBlockAdOnResume=${shouldBlockAdOnResume()}")
            if (!shouldBlockAdOnResume())
                try {
                    val adDisplayed = campaignHelper.display(if (CampaignVariant.isAlternative()) RemoteConfig.KEY_CAMPAIGN_RESUME_ALTERNATIVE else RemoteConfig.KEY_CAMPAIGN_RESUME, "resume") {
                        // The campaign's completion callback may offer a last-minute discount
                        // once. Minutes left is whole minutes until the discount ends, and the
                        // dialog shows only for 1 to 30. For example, 20 minutes left shows it,
                        // while 45 or 0 does not.
                        if (remoteConfig.getBoolean(RemoteConfig.KEY_LAST_MINUTE_DISCOUNT) && configurations().isFirstTimeUsing("lastMinuteDiscount")) {

                            val minutes = (premium().getDiscountEndTime() - System.currentTimeMillis()) / 60000

                            if (minutes in 1..30) {
                                showPremiumDialog(false, "lastMinute")
                            }
                        }
                    }
                    log("try display ad on resume -> $adDisplayed")

                    if (adDisplayed) return

                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }

        log("has flag? -> $hasIntentFlag")
        if (!hasIntentFlag)
            tryDisplayFreeTheme("resume")
    }

    /**
     * Requires mRemoteActivity to be set, since the !! throws otherwise; a null remote package
     * name becomes an empty id.
     */
    override fun config() {
        ConfigsLauncher.start(
            this,
            BundleFactory().run {
                create(this@Home, mRemoteActivity!!, remotePackageName() ?: "")
            }
        )
    }

    /**
     * Shows four fixed keyboard styles in a two-column grid. Premium users get the tapped style
     * applied directly. Otherwise the purchase flow or the earn-points dialog runs, and the style
     * is applied and the picker closed only on a purchased or applied result.
     */
    override fun selectKeyboardStyle() {
        Analytics.logEvent(this, "select_keyboard")

        val items = listOf(
            KeyboardStyle(R.drawable.keyboard_blue, -3881788, 0, -870558209, 5, true, 0),
            KeyboardStyle(R.drawable.keyboard_green, -11287530, 0, -195903211, 2, true, 0),
            KeyboardStyle(R.drawable.keyboard_red, -9737365, 0, -188678144, 0, true, 0),
            KeyboardStyle(R.drawable.keyboard_yellow, -883862500, 0, -188632533, 3, true, 0))

        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_select_keyboards)
        dialog.show()

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 2)

        val adapter = KeyboardStyleAdapter(R.layout.layout_keyboard_style, items)
        // Each cell gets 6 dp above and 3 dp on each side, so neighbouring cells end up 6 dp apart
        // horizontally.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val space = DisplayUtil.dip2px(this@Home, 6f).toFloat()

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = space.toInt()
                outRect.left = (space / 2f).toInt()
                outRect.right = (space / 2f).toInt()
            }

        })
        recyclerView.adapter = adapter

        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val style = adapter.getItem(position)!!

                if (isPremium()) {
                    applyKeyboardSettings(style)
                    dialog.dismiss()
                } else if (BuildInfo.usePremiumPurchase()) {
                    goPremium(false, "keyboard") {
                        if (it == IPremium.PurchaseStatus.PURCHASED_VIP || it == IPremium.PurchaseStatus.PURCHASED_SINGLE) {
                            applyKeyboardSettings(style)
                            dialog.dismiss()
                        }
                    }
                } else {
                    earnPoints("keyboard", "drawable://" + style.preview, false) {
                        if (it == Status.APPLIED) {
                            applyKeyboardSettings(style)
                            dialog.dismiss()
                        }
                    }
                }
            }
        })

        val configKeyboard = dialog.findViewById<View>(R.id.btn_config_keyboard)

        // Opens the configuration screen directly on its keyboard page, while the picker stays
        // open behind it.
        configKeyboard.setOnClickListener {
            ConfigsLauncher.startAt(this, BundleFactory().run {
                create(this@Home, mRemoteActivity!!, remotePackageName() ?: "")
            }, ConfigsLauncher.PAGE_KEYBOARD)
        }

    }

    /**
     * Lists themes in a campaign-card dialog. A CampaignHelper without a bundle fills the recycler
     * view and dismisses the dialog when a theme is picked. Cancelling through the button or the
     * back key shows the themes interstitial, while picking a theme does not.
     */
    override fun displayThemes(from: String) {
        PromotionAnalytics.log(this, "${from}_display")

        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_campaign_card)
        dialog.show()

        dialog.findViewById<TextView>(R.id.promotion_title).setText(R.string.apply_theme)

        dialog.findViewById<TextView>(R.id.promotion_content).setText(R.string.choose_fav_theme)

        dialog.findViewById<View>(R.id.promotion_banner).visibility = View.GONE

        dialog.findViewById<RecyclerView>(R.id.recyclerView).apply {
            visibility = View.VISIBLE
            CampaignHelper(this@Home, premium(), null).displayThemes(this, from, false) {
                dialog.dismiss()
            }
        }

        dialog.findViewById<TextView>(R.id.promotion_cta).let {
            it.setText(R.string.more_themes)
            it.setOnClickListener {
                StoreLauncher.open(this, packageName)
            }
        }

        dialog.findViewById<TextView>(R.id.btn_cancel).apply {
            setText(R.string.cancel)
            setOnClickListener {
                dialog.dismiss()
                showInterstitialAd(AdKeys.INTERSTITIAL_THEMES)
            }
        }

        dialog.setOnCancelListener {
            showInterstitialAd(AdKeys.INTERSTITIAL_THEMES)
        }

    }

    /**
     * Both displayCampaign overloads delegate to campaignHelper, so they need onPluginReady to
     * have run first.
     */
    override fun displayCampaign(remoteKey: String, from: String, then: () -> Unit) {
        log("displayCampaign from $from")
        campaignHelper.display(remoteKey, from, then)
    }

    override fun displayCampaign(parent: ViewGroup, key: String, from: String, onSucceed: () -> Unit, onFailed: () -> Unit) {
        campaignHelper.displayInParent(this, key, parent, true, from, onSucceed, onFailed)
    }

    /**
     * 检查登录
     */
    private fun checkLoggedInUser() {
        // Adopts a logged-in account from another installed app that answers THEME_LAUNCH_ACTION,
        // but only when this app has none. A VIP account ends the search, a premium one replaces
        // any earlier pick, and a plain one is kept only if nothing was picked yet. For example,
        // apps in the order plain, premium, plain yield the premium user.
        log("checking logged in user")

        val userManager = UserManager(this)

        if (userManager.getUser() != null) return

        val themes = queryThemeActivities()

        var find: UserInfo? = null

        // Counts other apps answering the action, whether or not they have a user. The count is
        // used below to tell a returning user from a first install.
        var nums = 0
        if (themes != null) {
            log("themes: ${themes.size}")
            for (theme in themes) {
                val pkgName = theme.activityInfo.packageName
                if (pkgName == null || pkgName == packageName) continue

                // 仅查找非Aris主题
                nums++
                val manager = UserManager(this, pkgName)
                val user = manager.getUser()
                log("query user-> $pkgName, ${user?.nickName ?: "nil"}")

                if (user != null) {

                    log("another user: ${user.packageName}: ${user.isPremium}, ${user.isVIPPremium}")

                    if (user.isVIPPremium) {
                        find = user
                        break
                    } else if (user.isPremium) {
                        find = user
                    } else if (find == null) {
                        find = user
                    }

                }
            }
        } else {
            log("get null from themes")
        }

        if (find != null) {
            // The adopted account is logged in locally, the matching premium state is stored and
            // announced with PremiumEvent, and the welcome or promotion dialog follows.
            userManager.login(find)
            if (find.isPremium) {
                premium().setPremium(true)
                EventBus.getDefault().post(PremiumEvent(true))
            } else if (find.isVIPPremium) {
                premium().setVipPremium(true)
                EventBus.getDefault().post(PremiumEvent(true, true))
            }

            Analytics.logAction(this,
                "LogInAris2", if (find.isVIPPremium)
                "VIP" else if (find.isPremium)
                "Premium" else "Nothing")

            showLoginWelcome(find)
            return
        }

        // If other apps exist but none has a user, login is offered once with a promotion dialog.
        // With no other apps, the case is logged as a first install.
        if (nums != 0) {
            Analytics.logAction(this, "LogInAris2", "Null")

            if (configurations().isFirstTimeUsing("log_in_aris_not_logged_in"))
                showPromotionDialog(null, R.string.welcome_back_not_logged_in)
        } else {
            Analytics.logAction(this, "LogInAris2", "First")
        }
    }

    @Suppress("unused")
    @Subscribe
    fun onStartInterstitialAd(event: InterstitialEvent) {
        tryDisplayInterstitial("EPEvent_${event.from}", event.rewarded)
    }

    /**
     * Attaches a long-click to the plugin's long-click view that opens the home configuration
     * screen. It does nothing unless the remote activity is LongClickable.
     */
    override fun onTargetCreated() {
        Logger.d(logTag(), "onTargetCreated: ${mRemoteActivity?.javaClass?.name}")
        val home = mRemoteActivity

        if (home == null || home !is LongClickable) {
            return
        }

        val plugin = home.longClickView

        Logger.d(logTag(), "view == null? ${plugin == null}")
        plugin?.setOnLongClickListener {
            HomeConfigActivity.start(this@Home, mRemoteActivity!!, remotePackageName() ?: "")
            true
        }
    }

    private fun executeScript(id: Int) {
        if (mRemoteActivity is IScriptExecutor) {
            log("executing...$id")
            (mRemoteActivity as IScriptExecutor).execute(ScriptConvertor.getScript(id, ""))
        }
    }

    /**
     * 重启事件
     */
    @Suppress("unused")
    @Subscribe
    fun onRestartEvent(event: RestartEvent) {
        Logger.d(logTag(), "onRestartEvent")
        restart(event.getAction(), event.getExtraValues())
    }

    /**
     * 重置事件
     */
    @Suppress("unused")
    @Subscribe
    fun onResetEvent(event: ResetEvent) {
        (mRemoteActivity as? BaseBerrisLauncher)?.onReset()
        // Reload runs after the remote activity's own reset, when that activity is a
        // BaseBerrisLauncher.
        reload()
    }

    /**
     * Re-reads the extras of each new intent, which also refreshes hasIntentFlag.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkIntentAction(intent)
    }

    override fun onPause() {
        super.onPause()
        // Pauses billing, mirroring the billing resume in onResume.
        billingClient().onPause()
    }

    @Suppress("unused")
    @Subscribe
    fun onNotificationReceived(event: NotificationEvent) {
        // Notification events are forwarded only to an INotification remote activity; otherwise
        // they are logged and dropped.
        if (mRemoteActivity is INotification) {
            Logger.d(logTag(), "received notification")
            Analytics.logEvent(this, "notification_received")
            (mRemoteActivity as INotification).onNotificationEvent(event)
        } else {
            Logger.d(logTag(), "received notification but activity is not INotification")
        }
    }

    @Suppress("unused")
    @Subscribe
    fun onNotificationLifecycleReceived(event: NotificationLifecycleEvent) {
        if (mRemoteActivity is INotification) {
            Logger.d(logTag(), "received notification")
            (mRemoteActivity as INotification).onNotificationLifecycleEvent(event)
        } else {
            Logger.d(logTag(), "received notification but activity is not INotification")
        }
    }

    @Suppress("unused")
    @Subscribe
    fun onKeyboardStyleSet(event: KeyboardVibrateEvent) {
        (mRemoteActivity as? IKeyboard)?.setKeyboardVibrate(event.value)
    }

    @Suppress("unused")
    @Subscribe
    fun onKeyboardStyleSet(event: KeyboardStyleEvent) {
        (mRemoteActivity as? IKeyboard)?.setKeyboardStyle(event.value)
    }

    @Suppress("unused")
    @Subscribe
    fun onKeyboardTextColorSet(event: KeyboardTextColorEvent) {
        (mRemoteActivity as? IKeyboard)?.setKeyboardTextColor(event.value)
    }

    @Suppress("unused")
    @Subscribe
    fun onKeyboardBackgroundColorSet(event: KeyboardBackgroundColorEvent) {
        (mRemoteActivity as? IKeyboard)?.setKeyboardBackgroundColor(event.value)
    }

    @Suppress("unused")
    @Subscribe
    fun onKeyboardButtonColorSet(event: KeyboardButtonColorEvent) {
        (mRemoteActivity as? IKeyboardV24)?.setKeyboardButtonColor(event.value)
    }

    @Suppress("unused")
    @Subscribe
    fun onKeyboardHeightSet(event: KeyboardHeightEvent) {
        (mRemoteActivity as? IKeyboard)?.setKeyboardHeight(event.value)
    }

    @Suppress("unused")
    @Subscribe
    fun onKeyboardStyleSet(event: DisplaySymbolsEvent) {
        (mRemoteActivity as? IKeyboard)?.displaySymbols(event.value)
    }

    @Suppress("unused")
    @Subscribe
    fun onKeyboardSoundEffectEnabled(e: KeyboardSoundEffectEvent) {
        (mRemoteActivity as? IKeyboard)?.setKeyboardSoundEffectEnabled(e.value)
    }

    @Suppress("unused")
    @Subscribe
    fun onInputMethodChangeEvent(e: InputMethodChangeEvent) {
        if (mRemoteActivity is INotification) {
            mRemoteActivity as INotification
            e.inputMethod
        }
    }

    @Suppress("unused")
    @Subscribe
    fun onInstantRunChanged(event: InstantRunChangeEvent) {
        if (mRemoteActivity is IInstantRun) {
            (mRemoteActivity as IInstantRun).updateInstantRuns()
        }
    }

    /**
     * Releases the helper kept by redeem, if there is one.
     */
    override fun onDestroy() {
        super.onDestroy()
        accountHelper?.destroy()
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    @Subscribe
    fun onEnableContactEvent(event: EnableContactEvent) {
        // Contact events load or disable the contact pipe, only on an IContact remote activity.
        if (mRemoteActivity is IContact) {
            (mRemoteActivity as IContact).loadContactPipe()
        }
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    @Subscribe
    fun onDisableContactEvent(event: DisableContactEvent) {
        if (mRemoteActivity is IContact) {
            (mRemoteActivity as IContact).disableContactPipe()
        }
    }

    @Suppress("unused")
    @Subscribe
    fun onTextColorSet(event: TextColorEvent) {
        // ITextureAris is checked first: its BASE colour goes through the single-argument ITexture
        // setter, and other colour types go through the typed setter. Plain ITexture activities
        // always get the single-argument call.
        if (mRemoteActivity is ITextureAris) {
            if (event.colorType == ITextureAris.ColorType.BASE)
                (mRemoteActivity as ITexture).setTextColor(event.color)
            else
                (mRemoteActivity as ITextureAris).setTextColor(event.colorType, event.color)
        } else if (mRemoteActivity is ITexture) {
            (mRemoteActivity as ITexture).setTextColor(event.color)
        }
    }

    @Suppress("unused")
    @Subscribe
    fun onTextSizeChange(event: TextSizeEvent) {
        if (mRemoteActivity is ITextureSize) {
            (mRemoteActivity as ITextureSize).setTextSize(event.size)
        }
    }

    @Suppress("unused")
    @Subscribe
    fun onPushNotificationEvent(e: PushNotificationEvent) {
        // Shows the push payload through the remote activity; tapping it opens
        // FirebaseMessageHandleActivity with the same payload.
        val payload = e.payload
        (mRemoteActivity as IPushNotification).displayNotification(
            payload.title, payload.message, payload.icon, payload.link, e.image) {
            startActivity(
                FirebaseMessageHandleActivity.newIntent(this, payload))
        }
    }

    @Suppress("unused")
    @Subscribe
    fun onUserLoginRequestEvent(e: LoginRequestEvent) {
        LoginActivity.startWithFlag(this, false, e.flag, e.from)
    }

    /**
     * Also receives the KeyboardChangedEvent posted by applyKeyboardSettings in this class,
     * passing its value to an IKeyboardV26 remote activity.
     */
    @Suppress("unused")
    @Subscribe
    fun onInputMethodChangeEvent(event: KeyboardChangedEvent) {
        (mRemoteActivity as? IKeyboardV26)?.onKeyboardChanged(event.value)
    }

    @Suppress("unused")
    @Subscribe
    fun onWallpaperSelected(event: WallpaperSelectedEvent) {
        applyWallpaper(event.wallpaper)
    }

    /**
     * The path is either a colour integer written as decimal text or an image location. An
     * IWallpaper remote activity shows it in its own view, and the system wallpaper is left
     * untouched. Otherwise the system wallpaper is set at screen size, with the ISystemWallpaper
     * loading view shown until that finishes.
     */
    private fun applyWallpaper(path: String) {

        val view: View?

        if (mRemoteActivity is IWallpaper) {

            val imageView = (mRemoteActivity as IWallpaper).wallpaperView

            try {
                // A path that parses as a number is a colour. It fills the background of a
                // HorizontalScrollView parent if there is one; otherwise the image view gets a
                // ColorDrawable.
                val color = Integer.parseInt(path)

                (imageView.parent as? HorizontalScrollView)?.setBackgroundColor(color) ?: imageView.setImageDrawable(ColorDrawable(color))
            } catch (e: NumberFormatException) {
                if (path.contains((mRemoteActivity as Activity).packageName)) {
                    val res = (mRemoteActivity as IWallpaper).defaultWallpaper.replace("drawable://", "")
                    imageView.setImageResource(Integer.parseInt(res))
                } else WrapImageLoader.getInstance().displayImage(path, imageView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returns here, so the system wallpaper is never changed for an IWallpaper activity.
            return

        } else if (mRemoteActivity is ISystemWallpaper) {
            view = (mRemoteActivity as ISystemWallpaper).loadingView
        } else {
            view = null
        }

        val display = resources.displayMetrics

        view?.visibility = View.VISIBLE

        try {
            // A colour path is drawn into a full-screen ARGB_8888 bitmap. Anything that fails to
            // parse is loaded as an image instead.
            val color = Integer.parseInt(path)

            val bitmap: Bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(color)

            wallpaperBitmap(bitmap) {
                view?.visibility = View.GONE
            }
        } catch (e: Exception) {
            WrapImageLoader.getInstance().loadImage(path, object : WrapImageLoader.OnImageLoadCallback {
                override fun onImageLoaded(loadedImage: Bitmap?) {
                    if (loadedImage != null) {
                        // Loaded images are centre-cropped to the screen's pixel size before being
                        // set.
                        val crop = BitmapUtils.centerCrop(loadedImage, display.widthPixels, display.heightPixels)

                        wallpaperBitmap(crop) {
                            view?.visibility = View.GONE
                        }
                    }
                }

                override fun onFailed() {
                    view?.visibility = View.GONE
                }

            })
        }
    }

    /**
     * WallpaperManager.setBitmap runs on a new thread. The Handler is created on the calling
     * thread, so done runs back on that thread, which is the main thread when called from this
     * activity.
     */
    private fun wallpaperBitmap(bitmap: Bitmap, done: (() -> Unit)?) {
        val mHandler = Handler()
        object : Thread() {
            override fun run() {
                super.run()

                val wallpaperManager = WallpaperManager.getInstance(this@Home)
                wallpaperManager.setBitmap(bitmap)

                mHandler.post(if (done != null) Runnable { done() } else null)
            }
        }.start()
    }

    /**
     * Caches premium and VIP SKU details by SKU id for the promotion dialogs, then handles the
     * stored purchase-attempt flag. An unfinished attempt sends a logged-in user to LoginActivity
     * and shows a support dialog otherwise, and the flag is cleared either way. Without an
     * attempt, the logged-in user search runs unless the build skips it. It is called on both
     * billing connect and disconnect, so it can run more than once.
     */
    private fun runQueryPurchaseSkus() {
        billingClient().query(listOf(SkuConstants.SKU_PREMIUM, SkuConstants.SKU_VIP), SkuConstants.SKU_TYPE, object : SkusQueryCallback {
            override fun onSkuDetailsResponse(skuDetailsList: MutableList<SkuItem>?) {
                // A null list caches nothing. Entries replace earlier ones with the same SKU id.
                skuDetailsList?.forEach { skuItem ->
                    skuItems()[skuItem.sku] = skuItem
                }

                if (premium().hasPurchaseAttempt()) {
                    if (!premium().isPurchaseSucceeded()) {
                        val user = UserManager(this@Home).getUser()

                        if (user != null) {

                            LoginActivity.start(this@Home)

                            BillingAnalytics.logAttempt(this@Home, "attempt1")

                        } else {
                            BillingAnalytics.logAttempt(this@Home, "attempt2")

                            AlertDialog.Builder(this@Home).run {
                                setTitle(R.string.purchase_failed)
                                setMessage(R.string.has_purchase_attempt)
                                setPositiveButton(R.string.ok) {
                                    dialog, _ ->
                                    if (BuildInfo.useWebSupport()) {
                                        IntentUtils.openUrl(this@Home, "https://support.example/a")
                                    } else {
                                        IntentUtils.sendEmail(this@Home, "support@app.example", "Purchase Has Failed(code 109)", "")
                                    }
                                    dialog.dismiss()
                                }
                            }.show()
                        }
                    }

                    premium().setPurchaseAttempt(false)
                } else if (!BuildInfo.skipLoginCheck()) {
                    checkLoggedInUser()
                }
            }
        })
    }

    override fun applyForFree(from: String, preview: String, then: (Status) -> Unit) {
        FreeApplyDialog(this, from, preview).start(callback = { then(it) })
    }

    override fun earnPoints(from: String, preview: String, isLoading: Boolean, then: (Status) -> Unit) {
        EarnPointDialog(this, from, preview, isLoading).showWithCallback(then)
    }

    /**
     * Remote config picks either a PremiumDialog or the PremiumPage. The dialog path tracks the
     * source name, blocks the ad on the next resume and reports the dialog's result through then.
     */
    override fun goPremium(z: Boolean, name: String, then: (IPremium.PurchaseStatus) -> Unit) {
        if (remoteConfig.getInt(RemoteConfig.KEY_PREMIUM_PAGE_TYPE) == RemoteConfig.PREMIUM_PAGE_DIALOG) {
            ubAnalysis.track("GoPremium${name}")

            setBlockAdOnResume(true)

            val dialog = PremiumDialog(this, billingClient(), name)
            dialog.setResultCallback {
                log("premium dialog dismissed -> $it")
                then(it)
            }
            dialog.show()
        } else {
            PremiumPage.open(this, name)
        }
    }

    /**
     * Each call creates a new AccountHelper, and only the latest is kept in accountHelper for
     * onDestroy.
     */
    override fun redeem(code: String) {
        AccountHelper(this)
                .apply {
                    accountHelper = this
                }
                .redeem(code)
    }

    override fun isVip(): Boolean = premium().isVipPremium()

    /**
     * Warms the image cache for a campaign key's banners. Only http and https URLs are loaded,
     * each URL at most once per activity via preloadedBannerUrls, and results are only logged.
     */
    private fun preloadCampaignBanners(key: String) {
        val banners = Campaign.getCampaigns(this, key)
        for (banner in banners) {
            if (!(banner.getBanner().startsWith("https://") || banner.getBanner().startsWith("http://"))) continue

            if (!preloadedBannerUrls.contains(banner.getBanner())) {
                preloadedBannerUrls.add(banner.getBanner())
                log("preloading: $key -> ${banner.getBanner()}")
                WrapImageLoader.getInstance().loadImage(banner.getBanner(), object : WrapImageLoader.OnImageLoadCallback {
                    override fun onImageLoaded(image: Bitmap?) {
                        log("preloaded: ${banner.getBanner()}")
                    }

                    override fun onFailed() {
                    }

                })
            }

        }
    }

    /**
     * Called from onCreate to warm the cache for four campaign keys.
     */
    private fun preloadAllBanners() {
        preloadCampaignBanners(RemoteConfig.KEY_CAMPAIGN_PRELOAD_PRIMARY)
        preloadCampaignBanners(RemoteConfig.KEY_CAMPAIGN_PRELOAD_SECONDARY)
        preloadCampaignBanners(RemoteConfig.KEY_CAMPAIGN_AFTER_AD)
        preloadCampaignBanners(RemoteConfig.KEY_CAMPAIGN_PRELOAD_EXTRA)
    }

    /**
     * Throttled by the remote interval in minutes: a last preload 90 minutes ago with a threshold
     * of 120 skips, while 130 minutes proceeds. It then runs ThemeUpdater and asks the server for
     * themes updated after the newest locally stored Theme2 of this theme package.
     */
    private fun preloadThemes() {
        val cacheTime = premium().getLastThemePreloadTime()
        val diff = (System.currentTimeMillis() - cacheTime) / 60000
        val threshold = remoteConfig.getInt(RemoteConfig.KEY_THEME_PRELOAD_INTERVAL)
        log("preload: $diff, $threshold")
        if (diff < threshold) {
            log("do not preload themes")
            return
        }

        val theme2s = Select().from(Theme2::class.java)
                .where("lastUpdateTime < ? and packageName = ?",
                        System.currentTimeMillis(), ThemeUtils.getThemePackageName(packageName))
                .orderBy("lastUpdateTime DESC")
                .execute<Theme2>()

        // With no local themes the date is the epoch, so every server theme counts as newer.
        val time = if (theme2s.isEmpty()) 0L else theme2s[0].lastUpdateTime

        val date = Date(time)

        log("preload themes: $date")

        ThemeUpdater.update(this, "home")

        SaasFactory.getThemes(this)
                .equalTo("cPackageName", "com.ss.aris")
                .greaterThan("updatedAt", date)
                .orderByDescending("updatedAt")
                .find(object : IFoundCallback {
                    override fun found(themes: MutableList<out ISObject>?) {

                        // The preload time is updated on any successful query, even an empty one.
                        // onFailed leaves it unchanged, so the next resume retries.
                        premium().updateThemePreloadTime()

                        if (themes == null || themes.isEmpty()) {
                            log("found zero")
                            return
                        } else {
                            log("found ${themes.size}")
                        }

                        // Results are sorted by updatedAt descending, so the first one is the
                        // latest.
                        var latest: Theme2? = null
                        var newThemes = ""

                        themes.forEach {
                            val theme2 = Theme2(it)

                            log("found: ${theme2.title}")

                            if (latest == null) {
                                latest = theme2
                            }

                            // New themes are marked, and their titles are joined with a trailing
                            // semicolon, for example A;B;.
                            if (theme2.isNew) {
                                theme2.markAsNew()
                                newThemes += "${theme2.title};"
                            }
                        }

                        log("has new themes")

                        // New titles are recorded only when local themes already existed, so a
                        // first fetch into an empty cache does not flag every theme.
                        if (theme2s.size != 0)
                            configurations().addNewThemes(newThemes)

                        // The latest theme's preview is stored and announced with NewThemesEvent
                        // carrying its server id.
                        latest?.let {
                            configurations().setHasNewThemes(it.getPreview())

                            EventBus.getDefault().post(NewThemesEvent(it.getServerId(), it.getPreview()))
                        }

                    }

                    override fun onFailed() {
                    }

                })
    }

    private fun queryThemeActivities(): List<ResolveInfo>? {
        // Only activities that declare both this action and the DEFAULT category match the query.
        val intent = Intent(THEME_LAUNCH_ACTION)
        intent.addCategory("android.intent.category.DEFAULT")
        return packageManager.queryIntentActivities(intent, 0)
    }

    private fun unlockByEarningPoints() {
        // Blocks the resume ad while the unlock dialog runs. On completion it unlocks and posts
        // UnlockedEvent.
        setBlockAdOnResume(true)
        UnlockDialog(this, "unlock").start {
            premium().unlock()
            EventBus.getDefault().post(UnlockedEvent())
        }
    }

    private fun tryDisplayFreeTheme(cat: String) {
        // Shows the free-theme dialog once per time window. The window is the remote interval in
        // hours converted to milliseconds, and period counts whole windows since the free-theme
        // start time. For example, an interval of 24 with a start 50 hours ago gives period 2 and
        // key display_free_theme2. With no start time, period is -1 and nothing is shown.
        val timeSpan = RemoteConfig().getInt(RemoteConfig.KEY_FREE_THEME_INTERVAL_HOURS) * 60 * 60 * 1000L
        val cacheTime = premium().getFreeThemeStartTime()
        val period = if (cacheTime == 0L) -1 else ((System.currentTimeMillis() - cacheTime) / timeSpan).toInt()

        log("tryDisplayFreeTheme -> $period")

        if (period < 0) {
            return
        }

        if (configurations().isFirstTimeUsing("display_free_theme$period")) {
            FreeThemeDialog(this, cat).show()
        }
    }

    private fun tryDisplayFreeMethod(cat: String, callback: (Status) -> Unit) {
        if (remoteConfig.getBoolean(RemoteConfig.KEY_SET_DEFAULT_DIALOG)) {
            if (DefaultLauncherHelper(this).getState() == 1) {
                BillingAnalytics.log(this, cat, "already_set_default")
            } else {
                FreeMethodDialog(this, cat, FreeMethodDialog.TYPE_SET_DEFAULT).show()
            }
        } else if (remoteConfig.getBoolean(RemoteConfig.KEY_FREE_METHOD_ENABLED)) {
            val minInterval = remoteConfig.getInt(RemoteConfig.KEY_FREE_METHOD_MAX_TIMES)

            val lastDisplayTime = configurations().getCampaignDisplayTimes("int_free_method")

            log("display free method: $lastDisplayTime, $minInterval")

            if (lastDisplayTime < minInterval) {
                showFreeMethodDialog(cat, callback)
                configurations().updateCampaignLastDisplayTime("int_free_method")
            } else {
                callback(Status.NONE)
            }
        } else {
            callback(Status.NONE)
        }
    }

    /**
     * GO_EARN_POINTS is deferred, so then runs from the next onResume after the user comes back.
     * Any other result reports NONE at once.
     */
    override fun showFreeMethodDialog(name: String, then: (Status) -> Unit) {
        FreeMethodDialog(this, name, FreeMethodDialog.TYPE_FREE_METHOD)
                .apply {
                    setResultCallback {
                        if (it == Status.GO_EARN_POINTS) {
                            pendingOnResumeAction = {
                                then(it)
                            }
                        } else {
                            then(Status.NONE)
                        }
                    }
                }
                .show()
    }

    /**
     * Settings are stored before KeyboardChangedEvent(0) is posted, so they are already in place
     * when the subscriber above forwards the event to the remote keyboard.
     */
    private fun applyKeyboardSettings(style: KeyboardStyle) {
        configurations().setDisplaySymbols(style.displaySymbols)
        configurations().setKeyboardStyle(style.style)
        configurations().setKeyboardTextColor(style.textColor)
        configurations().setKeyboardBackground(style.background)
        configurations().setKeyboardLayout(style.layout)
        configurations().setKeyboardButtonColor(style.buttonColor)
        EventBus.getDefault().post(KeyboardChangedEvent(0))
    }

    override fun start() {
        // Needs mRemoteActivity to be set, since the !! throws otherwise; passes this app's own
        // package name.
        HomeConfigActivity.start(this, mRemoteActivity!!, getPackageName())
    }

    override fun store() {
        // Opens the store for the remote package, or with an empty name when there is none.
        StoreLauncher.open(this, remotePackageName() ?: "")
    }

    /**
     * 购买Sku的有效性校验
     */
    internal fun verifyPurchase(info: UserInfo, purchaseItem: PurchaseItem) {
        // Called from VipPurchaseCallback. An order id rejected by MarketUtils shows an error
        // dialog with a support email option and grants nothing. A valid one sets VIP locally and
        // posts PremiumEvent before the backend writes: first a Purchases record with state 1,
        // then the Users VIP flag through writePurchaseInfo.
        val userId = info.packageName

        if (!MarketUtils.isValidOrderId(purchaseItem.orderId)) {
            BillingAnalytics.log(this, userId, "invalidOrderId")

            AlertDialog.Builder(this, R.style.Base_Theme_AppCompat_Dialog).run {
                setTitle(R.string.invalid_id)
                setMessage(R.string.failed_to_purchase_invalid_id)

                setPositiveButton(R.string.send_email) { dialog: DialogInterface, _: Int ->
                    val uri = "mailto:support@app.example"

                    val intentMail = Intent(Intent.ACTION_SENDTO)

                    intentMail.type = "text/plain"

                    intentMail.putExtra(Intent.EXTRA_TEXT, "")
                    intentMail.putExtra(Intent.EXTRA_TITLE, "Aris Premium Invalid Order Id")
                    intentMail.data = Uri.parse(uri)
                    intentMail.putExtra(Intent.EXTRA_SUBJECT, "")

                    this@Home.startActivity(
                        Intent.createChooser(
                            intentMail,
                            this@Home.getString(R.string.send_email)
                        )
                    )

                    dialog.dismiss()
                }
            }.show()

            return
        }

        // 支付成功
        premium().setVipPremium(true)
        EventBus.getDefault().post(PremiumEvent(true))

        savePurchaseRecord(purchaseItem, 1, info)

        // 写入支付信息
        writePurchaseInfo(purchaseItem, info)
    }

    private fun showPremiumDialog(z: Boolean, from: String) {
        // Opens the premium flow and ignores its result.
        this.goPremium(z, from) {

        }
    }

    private fun tryDisplayInterstitial(feature: String, rewarded: Boolean) {
        // Shows the event interstitial. A rewarded request that succeeds grants the reward, and
        // any other result except NOT_AVAILABLE shows the after-ad promotion. For example, a
        // non-rewarded success shows the promotion.
        this.displayInterstitialAd(AdKeys.INTERSTITIAL_EVENT) { result ->
            log("try display ad from $feature -> $result")

            BillingAnalytics.log(this, feature, "ad_$result")

            if (rewarded && result == BaseInterstitialHome.AdResult.SUCCEED) {
                giveReward()
            } else if (result != BaseInterstitialHome.AdResult.NOT_AVAILABLE) {
                campaignHelper.displayPromotion(RemoteConfig.KEY_CAMPAIGN_AFTER_AD, "go_premium")
            }
        }
    }

    /**
     * Action answered by theme apps; queryThemeActivities uses it to find other installed apps.
     */
    private val THEME_LAUNCH_ACTION = "com.ss.aris.start"

    /**
     * Every "encrypted=" occurrence is removed before decryption, so encrypted=abc decrypts abc.
     * The decrypted script sets the referrer the same way as the intent-script path, and it is
     * executed if the remote activity can run scripts.
     */
    private fun handleEncryptedReferrer(referrer: String) {

        val encrypted = referrer.replace("encrypted=", "")
        val script = MarketingHelper.decrypt(encrypted)

        log("referrer decryption -> $script")
        val encoded = PRI.parse(script)
        if (encoded != null) {
            premium().setReferrer("pipe://id=${encoded.id}")
        } else {
            premium().setReferrer("pipe://NULL")
        }

        if (mRemoteActivity is IScriptExecutor) {
            log("executing...")
            (mRemoteActivity as IScriptExecutor).execute(script)
        }
    }

    /**
     * Highest retry index that checkRetryLimit accepts before giving up.
     */
    private val maxPurchaseRetries = 5

    /**
     * Set by showFreeMethodDialog, then run and reset by onResume.
     */
    private var pendingOnResumeAction: (() -> Unit) = {}

    /**
     * The client is stored before setup, so onResume and onPause can use it. SKUs are queried on
     * connect and on disconnect alike.
     */
    private fun initBilling() {
        setBillingClient(PlayBillingClient(this))
        billingClient().setup(this, object : BillingSetupListener {
            override fun onConnected() {
                runQueryPurchaseSkus()
            }

            override fun onDisconnected(success: Boolean) {
                runQueryPurchaseSkus()
            }
        })
    }

    /**
     * URLs already requested by preloadCampaignBanners during this activity's life. The set is
     * initialised at construction, before onCreate uses it.
     */
    private val preloadedBannerUrls: HashSet<String> = HashSet()

}
