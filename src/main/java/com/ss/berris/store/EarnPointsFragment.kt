/*
 * Runs an earn-points screen where watching ads adds points, and the point total unlocks up to
 * four privilege rows in a RecyclerView, each with an apply button. A tap on the earn button goes
 * through onEarnPointsClicked, which may show a premium prompt first, then loadRewardAd, which
 * picks a rewarded video or an interstitial. When the ad closes, onVideoFinished either spins the
 * lucky wheel, if its dialog is open, or grants a flat 10 points through grantReward. grantReward
 * animates the new total and then plays a level-unlock animation or shows an encouraging dialog.
 * The flags rewardPending, videoCount, wheelWon and the nullable wheel dialog and wheel are shared
 * across these callbacks. Back presses keep offering the wheel until a cap is reached, and points
 * are pushed to the cloud when the view is destroyed.
 */
package com.ss.berris.store

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import animations.Rotate3dAnimation
import animations.SimpleAnimatorListener

import billing.EarnPointActivity
import billing.EventReporter
import billing.EventTracker
import billing.PremiumPrompt

import com.bluehomestudio.luckywheel.LuckyWheel
import com.bluehomestudio.luckywheel.WheelItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.DisplayUtil
import com.hack.launcher.system.R
import com.ss.aris.KeyboardConfigs
import com.ss.aris.ThemeConfigs
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.text.TypingOption
import com.ss.arison.events.InputMethodEvent
import com.ss.arison.events.TextColorEvent
import com.ss.arison.events.WallpaperEvent
import com.ss.arison.views.AutoTypeTextView
import com.ss.berris.BillingHelper
import com.ss.berris.CustomEvent
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.ads.AdsCreator
import com.ss.berris.analytics.AdHistory
import com.ss.berris.analytics.Statistics
import com.ss.berris.configs.ConfigAdapter
import com.ss.berris.configs.ConfigDialog
import com.ss.berris.configs.ConfigItem
import com.ss.berris.configs.InputDialog
import com.ss.berris.configs.keyboard.DisplaySymbolsEvent
import com.ss.berris.configs.keyboard.KeyboardButtonColorEvent
import com.ss.berris.configs.keyboard.KeyboardStyleEvent
import com.ss.berris.configs.keyboard.KeyboardTextColorEvent
import com.ss.berris.dialog.GeneralDialog
import com.ss.berris.impl.AdSettings
import com.ss.berris.points.BasePointsFragment
import com.ss.berris.points.events.PointsChangedEvent
import com.ss.berris.events.PremiumEvent
import com.ss.berris.saas.LCObject
import com.ss.berris.util.Intents
import com.ss.common.ads.AdFactory
import com.ss.common.ads.InterstitialAd
import com.ss.common.ads.InterstitialAdListener
import com.ss.common.ads.RewardedVideoAd
import com.ss.common.ads.RewardedVideoListener
import com.ss.common.utils.RandomUtils
import com.ss.views.NumberAnimTextView
import com.ss.views.ProgressLineView

import config.RemoteConfig

import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.ISucceedCallback

import market.StoreUrls

import org.greenrobot.eventbus.EventBus

class EarnPointsFragment : BasePointsFragment() {
    companion object {
        /**
         * Packs the entry source into the arguments and opens the hosting activity with this
         * fragment class. onViewCreated reads "from" back, and it becomes part of every tracked
         * event name.
         */
        fun start(context: Context, from: String) {

            val arguments = Bundle()
            arguments.putString("from", from)

            EarnPointActivity.start(context, EarnPointsFragment::class.java, arguments, 1048592)
        }
    }

    /**
     * Assigned in onViewCreated. updatePointsView and animateLevelUnlock scroll through it, so
     * neither may run before the view is created.
     */
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Falls back to the literal string "null" when the argument is missing, so event names still
     * build.
     */
    lateinit var from: String

    private var rewardedAd: RewardedVideoAd? = null
    private var interstitialAd: InterstitialAd? = null

    /**
     * Goes up once per finished ad in onVideoFinished. It drives the premium-prompt interval, the
     * login check at two or more ads, back-press gating and the event tracked on destroy.
     */
    private var videoCount: Int = 0
    /**
     * Set in loadRewardAd and cleared when an ad closes or ads are disabled. While it is true,
     * grantReward skips the encouraging dialog so it does not cover an ad that is loading.
     */
    private var rewardPending = false
    /**
     * Set only when the user taps login in the login-required dialog. onUserInfoUpdated then
     * confirms and finishes instead of overwriting the points.
     */
    private var pendingLogin = false
    /**
     * Set after a wheel spin pays out, which lets the next back press leave the screen.
     */
    private var wheelWon = false

    /**
     * Holds zero-based adapter positions whose rows are drawn unlocked. It only grows, through
     * setPointsView.
     */
    val unlockedLevels: HashSet<Int> = HashSet()

    init {
        RemoteConfig().getInt(RemoteConfig.pointsTarget())
    }

    /**
     * Reaching this total in grantReward posts PremiumEvent and shows the premium dialog.
     * onViewCreated replaces it with 100 when the widget row is not shown.
     */
    private var maxPoints = RemoteConfig().getInt(RemoteConfig.premiumPoints())
    /**
     * Snapshot taken in initEarnPoints. savePointsToCloud skips the upload when the total still
     * equals it.
     */
    private var lastSavedPoints: Int = 0

    /**
     * Non-null only while the wheel dialog is up. onVideoFinished checks luckyWheel to choose
     * between spinning and the flat 10-point reward, and spinLuckyWheel nulls both once it pays
     * out.
     */
    private var luckyDialog: Dialog? = null
    private var luckyWheel: LuckyWheel? = null

    /**
     * Persists the color first, then posts it so views that are already shown recolor without a
     * reload.
     */
    private fun applyColor(configs: InternalConfigs, colorType: ITextureAris.ColorType, color: Int) {
        configs.setTextColor(colorType, color)
        EventBus.getDefault().post(TextColorEvent(colorType, color))
    }

    /**
     * Fallback confirmation. Its button dismisses the dialog and closes the host activity.
     */
    private fun showThemeApplied() {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_earn_points_encouraging)
        dialog.show()

        dialog.findViewById<ImageView>(R.id.encouraging_image).setImageResource(R.drawable.demo_config_level_1)
        dialog.findViewById<TextView>(R.id.encouraging_content).setText(R.string.theme_applied)
        dialog.findViewById<View>(R.id.btn_go).setOnClickListener {
            dialog.dismiss()
            activity?.finish()
        }
    }

    /**
     * Applies the level-1 privilege by copying ThemeConfigs values into InternalConfigs. The
     * wallpaper and the initial text are applied only when non-null, and all five color types are
     * always applied.
     */
    private fun applyConfigs() {
        val configs = InternalConfigs(context, context.packageName)
        val shareConfigs = ThemeConfigs()

        shareConfigs.wallpaper?.let {
            prefs().setWallpaper(context.packageName, it)
            EventBus.getDefault().post(WallpaperEvent(it))
        }

        shareConfigs.initText?.let { configs.setInitText(it) }

        applyColor(configs, ITextureAris.ColorType.BASE, shareConfigs.baseColor)
        applyColor(configs, ITextureAris.ColorType.THEME, shareConfigs.themeColor)
        applyColor(configs, ITextureAris.ColorType.PIPE, shareConfigs.pipeColor)
        applyColor(configs, ITextureAris.ColorType.APP, shareConfigs.appColor)
        applyColor(configs, ITextureAris.ColorType.CONTACT, shareConfigs.contactColor)

        // For example, 75 points gives 2 and 20 points gives 1. Unlike levelForExp, this formula
        // never yields 0, so 10 points also gives 1.
        val level = points() / 50 + 1

        // At 50 points or more, the level-2 keyboard settings are copied too. Of these, only the
        // input method is posted as a live event.
        if (points() >= 50) {
            val keyboardConfigs = KeyboardConfigs()
            configurations().setKeyboardButtonColor(keyboardConfigs.buttonColor)
            configurations().setKeyboardBackground(keyboardConfigs.keyboardBackground)
            configurations().setKeyboardTextColor(keyboardConfigs.textColor)
            configurations().setInputMethod(keyboardConfigs.inputMethod)
            configurations().setKeyboardStyle(keyboardConfigs.keyboardStyle)
            configurations().setDisplaySymbols(keyboardConfigs.displaySymbols)

            EventBus.getDefault().post(InputMethodEvent(keyboardConfigs.inputMethod))
        }

        // showEncouragingDialog returns false at level 4 or above (150+ points here), and the
        // plain theme-applied dialog appears instead.
        if (!showEncouragingDialog(level)) {
            showThemeApplied()
        }
    }

    /**
     * The rate button opens the store page for this package, marks the app as rated and sets
     * adsRemovedPending, so onResume shows the ads-removed dialog once the user returns.
     */
    private fun showPremiumDialog() {
        EventTracker.track(context, "f_" + from + "_premium")
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_become_premium2)
        dialog.show()
        dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
            EventTracker.track(context, "f_" + from + "_rateUs")
            Intents.openUrl(context, StoreUrls.getUrl(context, context.packageName))
            adsRemovedPending = true
            prefs().setRated(true)
            dialog?.dismiss()
        }
        dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener {
            dialog?.dismiss()
        }
    }

    /**
     * Consumed once in onResume and reset there, so the dialog is not shown twice.
     */
    private var adsRemovedPending = false

    /**
     * Each of the four swatches applies a fixed preset of symbols flag, style index, text color
     * and button color, then closes the dialog. Done closes it without changes.
     */
    private fun showKeyboardDialog() {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_config_keyboards)
        dialog.show()
        dialog.findViewById<View>(R.id.keyboard_blue).setOnClickListener {
            applyKeyboardSettings(true, 5, -870558209, -3881788)
            dialog?.dismiss()
        }
        dialog.findViewById<View>(R.id.keyboard_green).setOnClickListener {
            applyKeyboardSettings(true, 2, -195903211, -11287530)
            dialog?.dismiss()
        }
        dialog.findViewById<View>(R.id.keyboard_red).setOnClickListener {
            applyKeyboardSettings(true, 0, -188678144, -9737365)
            dialog?.dismiss()
        }
        dialog.findViewById<View>(R.id.keyboard_yellow).setOnClickListener {
            applyKeyboardSettings(true, 3, -188632533, -883862500)
            dialog?.dismiss()
        }
        dialog.findViewById<View>(R.id.config_btn_done).setOnClickListener {
            dialog?.dismiss()
        }
    }

    /**
     * Persists each keyboard setting and posts the matching event, then shows a "one step to go"
     * dialog with the gap to the next threshold. For example, at 60 points maxPointsForLevel is
     * 100, so the dialog says 40 to go at level 2, with the keyboard-applied text above it.
     */
    private fun applyKeyboardSettings(displaySymbols: Boolean, style: Int, textColor: Int, bgColor: Int) {
        configurations().setDisplaySymbols(displaySymbols)
        EventBus.getDefault().post(DisplaySymbolsEvent(displaySymbols))

        configurations().setKeyboardStyle(style)
        EventBus.getDefault().post(KeyboardStyleEvent(style))

        configurations().setKeyboardTextColor(textColor)
        EventBus.getDefault().post(KeyboardTextColorEvent(textColor))

        configurations().setKeyboardButtonColor(bgColor)
        EventBus.getDefault().post(KeyboardButtonColorEvent(bgColor))

        val pointsToNextLevel = maxPointsForLevel() - points()
        val level = levelForExp(points())
        showEncouragingDialog(level, false, pointsToNextLevel, context.getString(R.string.keyboard_theme_applied))
    }

    /**
     * buildPasswordItems receives the dialog's adapter so that flipping the switch can add or
     * remove rows in the list that is already shown.
     */
    private fun showPasswordConfig() {
        val requireConfigDialog = ConfigDialog(context, R.string.title_config_user_pwd)
        requireConfigDialog.showItems(buildPasswordItems(requireConfigDialog.adapter))
    }

    /**
     * Shown only on first use, from initEarnPoints. Its button starts the same ad flow as the earn
     * button.
     */
    private fun showEarnPointsExplain() {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_earn_points_explain)
        dialog.show()
        dialog.findViewById<View>(R.id.btn_go).setOnClickListener {
            onEarnPointsClicked()
            dialog?.dismiss()
        }
    }

    /**
     * level indexes four-entry arrays, so only 0–3 are valid, and at 4 or above it returns false
     * without showing anything. readyToGet picks the "well done" text and the "EC_Next" tracking
     * prefix. Otherwise it uses the "one step to go" text formatted with pointsToMax and the "EC"
     * prefix. It returns true once a dialog is shown.
     */
    private fun showEncouragingDialog(level: Int, readyToGet: Boolean = true, pointsToMax: Int = 0, msgPrefix: String? = null): Boolean {
        if (level >= 4) return false

        val placement = if (readyToGet) {
            "EC_Next"
        } else {
            "EC"
        }
        EventTracker.track(context, "${placement}_${level}_display")
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_earn_points_encouraging)
        dialog.show()

        val encouragingDrawable = intArrayOf(R.drawable.demo_config_level_1, R.drawable.demo_config_level_2, R.drawable.demo_config_level_3, R.drawable.banner_unlock_widget)
        val msg: String
        if (readyToGet) {
            dialog.findViewById<TextView>(R.id.encouraging_title).setText(R.string.well_done)
            // Index 0 holds no string. The only ready-to-get caller, applyConfigs, computes level
            // as points/50+1, which is at least 1.
            val encouragingMsg = intArrayOf(0, R.string.encouraging_level_1, R.string.encouraging_level_2, R.string.encouraging_level_3)
            msg = getString(encouragingMsg[level])
        } else {
            dialog.findViewById<TextView>(R.id.encouraging_title).setText(R.string.one_step_to_go)
            val nextMsg = intArrayOf(R.string.one_step_to_go_level_0, R.string.one_step_to_go_level_1, R.string.one_step_to_go_level_2, R.string.one_step_to_go_level_3)
            msg = getString(nextMsg[level], pointsToMax)
        }
        dialog.findViewById<ImageView>(R.id.encouraging_image).setImageResource(encouragingDrawable[level])
        // When a prefix is given, it goes on its own line above the message, and the whole text is
        // rendered as HTML.
        dialog.findViewById<TextView>(R.id.encouraging_content).setText(
                if (msgPrefix == null) Html.fromHtml(msg)
                else Html.fromHtml("""$msgPrefix<br>$msg"""))

        // Tracks the click under the same placement and level, then starts another ad before
        // closing.
        dialog.findViewById<View>(R.id.btn_go).setOnClickListener {
            EventTracker.track(context, "${placement}_${level}_click")
            onEarnPointsClicked()
            dialog?.dismiss()
        }
        return true
    }

    /**
     * Builds an eight-slot wheel from four coin images. Cancelling the dialog logs the cancel, may
     * report an event depending on remote config, and finishes the activity. Go disables itself,
     * shows a spinner and starts an ad. The actual spin happens later, in onVideoFinished, after
     * the ad closes.
     */
    private fun showLuckyWheel() {
        logLuckyDraw("show")
        val coin10 = BitmapFactory.decodeResource(context.resources, R.drawable.coin_10)
        val coin15 = BitmapFactory.decodeResource(context.resources, R.drawable.coin_15)
        val coin25 = BitmapFactory.decodeResource(context.resources, R.drawable.coin_25)
        val coin50 = BitmapFactory.decodeResource(context.resources, R.drawable.coin_50)

        // spinLuckyWheel's rewards array mirrors this list by position (10, 15, 10, 15, 10, 25,
        // 10, 50), so the two must be changed together.
        val items: List<WheelItem> = listOf(
                WheelItem(Color.parseColor("#ffdc99"), coin10),
                WheelItem(Color.parseColor("#ffcd6e"), coin15),
                WheelItem(Color.parseColor("#ffdc99"), coin10),
                WheelItem(Color.parseColor("#ffcd6e"), coin15),
                WheelItem(Color.parseColor("#ffdc99"), coin10),
                WheelItem(Color.parseColor("#ffbc3d"), coin25),
                WheelItem(Color.parseColor("#ffdc99"), coin10),
                WheelItem(Color.parseColor("#ffab0d"), coin50)
        )

        luckyDialog = Dialog(context, R.style.MGDialog)
        luckyDialog!!.setOnCancelListener {
            logLuckyDraw("cancel")

            if(RemoteConfig().getBoolean(RemoteConfig.sendEarnPointsEvent())) {
                EventReporter.report(context, "EPEvent", "send")
                EventBus.getDefault().post(CustomEvent("lkc"))
            }

            activity?.finish()
        }
        luckyDialog!!.setContentView(R.layout.dialog_earn_points_wheel)
        luckyDialog!!.show()
        luckyWheel = luckyDialog!!.findViewById(R.id.luckyWheel)
        luckyWheel!!.addWheelItems(items)
        val button = luckyDialog!!.findViewById<View>(R.id.btn_go)
        button.setOnClickListener {
            logLuckyDraw("go")
            button.isEnabled = false
            luckyDialog!!.findViewById<View>(R.id.progress_earn_point).visibility = View.VISIBLE
            onEarnPointsClicked()
        }
    }

    private fun spinLuckyWheel() {
        // Disables Go again so a second ad cannot start while the wheel turns.
        luckyDialog?.findViewById<View>(R.id.btn_go)?.isEnabled = false

        // every slot but the last appears twice, so the last slot is half as likely
        val slots = arrayOf(0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7)
        // The result indexes the fifteen-entry slots table. For example, index 14 maps to slot 7,
        // the 50-coin slot, and index 5 maps to slot 2, worth 10.
        val index = RandomUtils.randomInt(15, 0)
        val rewards = arrayOf(10, 15, 10, 15, 10, 25, 10, 50)
        val slot = slots[index]
        val reward = rewards[slot]

        // The listener fires once the wheel stops on the target. It pays the reward, marks the
        // wheel as won and drops both references, so later ads fall back to the flat reward.
        luckyWheel!!.rotateWheelTo(slot)
        luckyWheel!!.setLuckyWheelReachTheTarget {
            logLuckyDraw("rewarded")
            grantReward(reward)
            wheelWon = true
            luckyDialog?.dismiss()
            luckyWheel = null
            luckyDialog = null
        }
    }

    /**
     * Returns 0 below 20 points, otherwise points/50+1. Examples: 19 gives 0, 20 and 49 give 1, 50
     * gives 2, 100 gives 3, 150 gives 4. The level also counts the rows unlocked by setPointsView.
     */
    private fun levelForExp(points: Int): Int {
        return when {
            points < 20 -> 0
            else -> points / 50 + 1
        }
    }

    /**
     * Sets rewardPending before loading. It uses a rewarded video when the ad mode is 0 or remote
     * config prefers video, otherwise an interstitial. A failed rewarded load falls back to the
     * interstitial.
     */
    private fun loadRewardAd() {
        rewardPending = true
        if (prefs().getAdMode() == 0 || RemoteConfig().getBoolean(RemoteConfig.preferRewardedVideo())) {
            loadRewardedVideo()
        } else {
            loadInterstitialAd()
        }
    }

    /**
     * When the premium-on-videos flag is set and videoCount is a multiple of the interval, a
     * premium prompt comes first, and the ad loads only if the result is not a purchase. With
     * videoCount at 0 the remainder is 0, so the very first click prompts when the flag is on.
     */
    private fun onEarnPointsClicked() {
        val maxVideoCount = RemoteConfig().getInt(RemoteConfig.videoPromptInterval())
        if (RemoteConfig().getBoolean(RemoteConfig.promptPremiumOnVideos()) && videoCount % maxVideoCount == 0) {
            PremiumPrompt.show(activity!!, "tooManyVideos") {
                if (it != BillingHelper.PurchaseResult.PURCHASED_SINGLE && it != BillingHelper.PurchaseResult.PURCHASED_VIP) {
                    loadRewardAd()
                }
            }
        } else {
            loadRewardAd()
        }
    }

    /**
     * Builds two rows: the password input, shown masked as "***" when one is set, and the
     * auto-lock choice. The auto-lock row parses the picked entry from the auto_lock string array
     * into an Int.
     */
    private fun buildPasswordDetailItems(): List<ConfigItem> {
        val password = configurations().getPwd()
        return listOf(
                ConfigItem(ConfigItem.TYPE_INPUT, R.string.title_config_user_pwd, R.string.desc_config_user_pwd, if (password.isEmpty()) "" else "***", { _, _ ->
                    InputDialog(context).show("", R.string.title_config_user_pwd, arrayOf(R.string.desc_config_user_pwd), InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, { password ->
                        configurations().setPwd(password)
                    })
                }),
                ConfigItem(R.string.title_config_user_auto_lock, R.string.desc_config_user_auto_lock, configurations().getLockWhenOff().toString(), context.resources.getStringArray(R.array.auto_lock), { _, item ->
                    configurations().setLockWhenOff(Integer.parseInt(item))
                })
        )
    }

    /**
     * The switch reflects whether a password is stored, and the two detail rows are appended only
     * if one already exists. Turning the switch on inserts the detail rows after it and asks for a
     * password. Turning it off clears the password and removes the two rows that follow, a count
     * that matches buildPasswordDetailItems.
     */
    private fun buildPasswordItems(parent: ConfigAdapter): List<ConfigItem> {
        val password = configurations().getPwd()
        val hasPassword = password.isNotEmpty()
        val items = mutableListOf<ConfigItem>(
                ConfigItem(ConfigItem.TYPE_SWITCH, R.string.title_config_pwd_enabled, R.string.desc_config_pwd_enabled, hasPassword.toString(), { _, enable ->
                    if (enable.toBoolean()) {
                        insertItemsAfter(parent, R.string.title_config_pwd_enabled, buildPasswordDetailItems())
                        InputDialog(context).show("", R.string.title_config_user_pwd, arrayOf(R.string.desc_config_user_pwd), InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, { pwd ->
                            configurations().setPwd(pwd)
                        })
                    } else {
                        configurations().setPwd("")
                        removeItems(parent, R.string.title_config_pwd_enabled, 2)
                    }
                })
        )

        if (password.isNotEmpty()) {
            items.addAll(buildPasswordDetailItems())
        }

        return items
    }

    /**
     * Inserts the items right after the first row whose title matches. For example, a switch at
     * position 0 puts the new rows at position 1. Nothing is added when no row matches.
     */
    private fun insertItemsAfter(adapter: ConfigAdapter, titleRes: Int, items: List<ConfigItem>) {
        var index = 0
        for (item in adapter.data) {
            if (item.titleRes == titleRes) {
                index++
                adapter.addData(index, items)
                break
            }
            index++
        }
    }

    /**
     * Removes count rows just below the matching row by deleting index+1 repeatedly, because each
     * removal shifts the next row up. With the switch at 0 and count 2, position 1 is removed
     * twice.
     */
    private fun removeItems(adapter: ConfigAdapter, titleRes: Int, count: Int) {
        var index = 0
        for (item in adapter.data) {
            if (item.titleRes == titleRes) {
                for (i in index + 1..count + index) {
                    adapter.remove(index + 1)
                }
                return
            }
            index++
        }
    }

    /**
     * Snapshots the points for the cloud check and marks the screen as visited. With autoplay on,
     * the ad flow starts after 200 ms and the first-use explanation is skipped.
     */
    private fun initEarnPoints() {
        lastSavedPoints = points()
        prefs().markEarnPointsVisited()

        if(RemoteConfig().getBoolean(RemoteConfig.autoPlayAd())) {
            Handler().postDelayed({
                onEarnPointsClicked()
            }, 200)
            return
        }

        if (configurations().isFirstTimeUsing("display_earn_points_instructions")) {
            showEarnPointsExplain()
        }
    }

    /**
     * The parameter points shadows points(): the bare name is the amount being added, the call is
     * the total. The level is captured before adding so that a level-up can be detected after the
     * count-up animation. For example, 45 + 10 = 55 moves level 1 to 2 and runs
     * animateLevelUnlock(2). Without a level-up, and while no ad is loading, a "one step to go"
     * dialog is shown instead.
     */
    private fun grantReward(points: Int) {
        val level = levelForExp(points())

        EventTracker.track(context, "f_" + from + "_getRewards")

        setPoints(prefs().addPoints(points))
        EventBus.getDefault().post(PointsChangedEvent(points()))

        updatePointsOnline()

        log("on rewarded")

        updatePointsView(points(), true) {
            if (points() >= maxPoints) {
                EventBus.getDefault().post(PremiumEvent(true))
                showPremiumDialog()
            }

            val currentLevel = levelForExp(points())
            when {
                // levels up
                currentLevel > level -> animateLevelUnlock(currentLevel)
                // don't show the dialog if loading ad
                !rewardPending -> {
                    val pointsToMax = maxPointsForLevel() - points()
                    showEncouragingDialog(levelForExp(points()), false, pointsToMax)
                }
            }
        }
    }

    /**
     * The plain path sets the text and a progress value as a percent of 150 (75 points gives 50),
     * marks rows unlocked and scrolls. The animated path fades in an overlay over 300 ms, types a
     * hint, counts up to the number, hides the overlay and only then calls the callback. The plain
     * path returns without calling it.
     */
    private fun updatePointsView(points: Int, animate: Boolean, callback: () -> Unit) {
        if (!animate) {
            (findCachedViewById(R.id.agent_points_tv) as TextView).text = points.toString()
            (findCachedViewById(R.id.agent_points_progressView) as ProgressLineView).animateProgress((points / 150f * 100).toInt())
            val level = levelForExp(points)
            setPointsView(level)
            layoutManager.scrollToPositionWithOffset(level - 1, 0)
            return
        }

        // Resets the overlay to transparent and blank so that a second reward replays the
        // animation from the start.
        findCachedViewById(R.id.number_animation_background)!!.alpha = 0f
        (findCachedViewById(R.id.number_hint_tv) as AutoTypeTextView).text = ""
        (findCachedViewById(R.id.number_hint_tv) as AutoTypeTextView).clearAnimation()
        (findCachedViewById(R.id.number_animation_tv) as NumberAnimTextView).clearAnimation()
        (findCachedViewById(R.id.number_animation_group) as RelativeLayout).visibility = View.VISIBLE
        findCachedViewById(R.id.number_animation_background)!!.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(object : SimpleAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        (findCachedViewById(R.id.number_hint_tv) as AutoTypeTextView).typeText(getString(R.string.your_current_points))
                        (findCachedViewById(R.id.number_animation_tv) as NumberAnimTextView).animateTo(points.toString()) {
                            (findCachedViewById(R.id.number_animation_group) as RelativeLayout).visibility = View.GONE
                            callback()
                        }
                    }
                })
                .start()
    }

    /**
     * Created lazily by findCachedViewById and cleared in onDestroyView, so views from a destroyed
     * hierarchy are not served.
     */
    private var viewCache: MutableMap<Int, View?>? = null

    /**
     * The row for level n is adapter position n-1. The row view is fetched before the scroll, so a
     * row that is not laid out gives null and nothing animates. Otherwise the chain is nudged up
     * 3dp and flipped 180° after 200 ms for 700 ms, the unlock text types out at 500 ms, and the
     * lock layer fades from 1200 ms.
     */
    private fun animateLevelUnlock(currentLevel: Int) {

        log("level up -> $currentLevel")

        val holder = layoutManager.findViewByPosition(currentLevel - 1)
        layoutManager.scrollToPositionWithOffset(currentLevel - 1, 0)

        if (holder == null) return
        val layer = holder.findViewById<View>(R.id.config_privilege_layer)
        val chain = layer.findViewById<View>(R.id.lock_chain)

        chain.translationY = DisplayUtil.dip2px(context, -3F).toFloat()

        val anim = Rotate3dAnimation(context, 0f, 180f, chain.width / 1.6f, chain.height / 2f, 1f, true)
        anim.fillAfter = true
        anim.startOffset = 200
        anim.duration = 700

        Handler().postDelayed({ layer.findViewById<AutoTypeTextView>(R.id.lock_message_tv).typeWithOption(context.getString(R.string.level_x_unlocked, currentLevel), null, TypingOption(25), null) }, 500)

        chain.startAnimation(anim)
        layer.animate()
                .alpha(0f)
                .setDuration(300)
                .setStartDelay(1200)
                .setListener(object : SimpleAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The fade ends 1.5 s after it starts, and the fragment may be gone by
                        // then.
                        if (isInactive()) return

                        layer.visibility = View.GONE

                        //change the color of title of that level.
                        val title = holder.findViewById<TextView>(R.id.config_privilege_level)
                        // Once the layer is gone, the level title fades from white to blue over
                        // 300 ms and the apply button pops in with an overshoot.
                        ValueAnimator.ofObject(ArgbEvaluator(), Color.WHITE, context.resources.getColor(R.color.blue)).apply {
                            duration = 300
                            addUpdateListener { title.setTextColor(it.animatedValue as Int) }
                        }.start()

                        //scale up and fade in the apply button.
                        val applyBtn = holder.findViewById<View>(R.id.btn_apply)
                        applyBtn.alpha = 0f
                        applyBtn.scaleX = 0f
                        applyBtn.scaleY = 0f
                        applyBtn.visibility = View.VISIBLE
                        applyBtn.animate()
                                .alpha(1f)
                                .scaleX(1f)
                                .scaleY(1f)
                                .setInterpolator(OvershootInterpolator())
                                .setDuration(350)
                                .start()
                    }
                })
                .start()


    }


    /**
     * Returns early when there is no user, when the user id is empty, or when the points have not
     * changed since the snapshot. Otherwise it writes putPoints' result to the Users object, and
     * the outcome is only logged.
     */
    private fun savePointsToCloud() {
        val user = getUser() ?: return

        val id = user.id
        if (id == null || id.isEmpty()) {
            return
        }

        if (lastSavedPoints == points()) {
            return
        }

        val newPoints = getUser()!!.putPoints(context, points())
        log("updating points: $newPoints")
        val userObject = LCObject()
        userObject.setName("Users")
        userObject.setObjectId(getUser()!!.id)
        userObject.put("points", newPoints)
        userObject.save(object : ISucceedCallback {
            override fun onSucceed(json: String?) {
                log("points updated")
            }

            override fun onFail(json: String?) {
                log("failed: $json")
            }
        })
    }

    /**
     * Runs after every reward. savePointsToCloud is the separate save done when the view is torn
     * down.
     */
    private fun updatePointsOnline() {
        if (getUser() != null) {
            getUserManager().updatePoints(getUser()!!.putPoints(context, points()))
        }
    }

    /**
     * Disables the earn button and shows the spinner while loading. On load it restores the button
     * and spinner, then shows the ad. On failure it tracks and restores them. On close it clears
     * rewardPending and grants the reward.
     */
    private fun loadInterstitialAd() {
        EventTracker.track(context, "f_" + from + "_loadInterstitial")
        (findCachedViewById(R.id.btn_earn_points) as LinearLayout).isEnabled = false
        (findCachedViewById(R.id.progress_earn_point) as ProgressBar).visibility = View.VISIBLE

        val adId = AdsCreator.INTERSTITIAL_EARN_POINTS
        val adHistory = AdHistory(context)
        val adUnit = AdsCreator.getAdUnitId(context, adId)

        interstitialAd = AdFactory.createInterstitial()
        if (interstitialAd != null) {
            interstitialAd!!.load(activity!!, adUnit)

            adHistory.recordRequest(adId)
            log("loading ad....")
            interstitialAd!!.setListener(object : InterstitialAdListener() {

                override fun onLoaded() {
                    if (isInactive()) return

                    resetLoadingState()

                    EventTracker.track(context, "f_" + from + "_showInterstitial")
                    interstitialAd?.show()
                }

                override fun onFailedToLoad(code: Int) {
                    log("interstitial ad failed:" + code)
                    EventTracker.track(context, "f_" + from + "_loadInterstitialAdFailed")
                    resetLoadingState()
                }

                override fun onAdClosed() {
                    log("onAdClosed")
                    rewardPending = false

                    onVideoFinished()
                }
            })
        }
    }

    /**
     * Leaves without action if the fragment is inactive. With ads disabled, the reward is granted
     * right away without an ad. A failed load falls back to loadInterstitialAd.
     */
    private fun loadRewardedVideo() {
        if (isInactive()) {
            return
        }

        if (AdSettings.isAdsDisabled()) {
            rewardPending = false
            onVideoFinished()
            return
        }

        EventTracker.track(context, "f_" + from + "_loadVideo")
        (findCachedViewById(R.id.btn_earn_points) as LinearLayout).isEnabled = false
        (findCachedViewById(R.id.progress_earn_point) as ProgressBar).visibility = View.VISIBLE
        rewardedAd = AdFactory.createRewardedVideo()
        val rewardUnit = AdsCreator.getAdUnitId(context, AdsCreator.REWARD_PLAY_AD)

        rewardedAd?.load(context, rewardUnit, object : RewardedVideoListener {
            // Set only by onRewarded. Closing before that grants nothing, and the flag is reset
            // after each grant so a later close cannot pay twice.
            private var rewarded: Boolean = false

            override fun onRewarded(amount: Int) {
                setLastVideoTime(System.currentTimeMillis())
                log("onRewarded:$amount")
                rewarded = true
            }

            override fun onRewardedVideoStarted() {
                log("onRewardedVideoStarted")
            }

            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                log("onRewardedVideoAdFailedToLoad:$errorCode")
                EventTracker.track(context, "f_" + from + "_loadRewardedAdFailed")
                loadInterstitialAd()
            }

            override fun onRewardedVideoCompleted() {
                log("onRewardedVideoCompleted")
            }

            override fun onRewardedVideoAdClosed() {
                log("onRewardedVideoAdClosed")
                rewardPending = false

                if (rewarded) {
                    rewarded = false
                    onVideoFinished()
                }
            }

            override fun onRewardedVideoAdLoaded() {
                log("onRewardedVideoAdLoaded")

                resetLoadingState()

                EventTracker.track(context, "f_" + from + "_showVideo")
                rewardedAd?.show()
            }
        })
    }

    /**
     * Counts the ad, then spins the wheel if its dialog is open, or else grants 10 points.
     */
    private fun onVideoFinished() {
        videoCount++
        if (luckyWheel != null) {
            spinLuckyWheel()
        } else {
            grantReward(10)
        }
    }

    /**
     * Restores both the main button and the wheel's Go button. The wheel lookups use null-safe
     * calls because the wheel dialog may not exist.
     */
    private fun resetLoadingState() {
        (findCachedViewById(R.id.btn_earn_points) as LinearLayout).isEnabled = true
        (findCachedViewById(R.id.progress_earn_point) as ProgressBar).visibility = View.GONE
        luckyDialog?.findViewById<View>(R.id.btn_go)?.isEnabled = true
        luckyDialog?.findViewById<View>(R.id.progress_earn_point)?.visibility = View.GONE
    }

    /**
     * Positions follow the row order built in onViewCreated: 0 theme, 1 keyboard, 2 password, and
     * 3, the widget row, closes the activity.
     */
    private fun onConfigItemClick(position: Int) {
        when (position) {
            0 -> applyConfigs()
            1 -> showKeyboardDialog()
            2 -> showPasswordConfig()
            3 -> activity?.finish()
        }
    }

    private fun logLuckyDraw(action: String) {
        Statistics.logEvent(context, "LuckyDraw", action)
    }

    /**
     * After two or more ads with no signed-in user, shows a login dialog whose cancel closes the
     * activity. Returning true tells onBackPressed that the press was handled.
     */
    private fun checkLoginRequired(): Boolean {
        if (videoCount >= 2 && getUser() == null) {
            val dialog = Dialog(context, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_login_to_collect_points)
            dialog.setOnCancelListener { activity?.finish() }
            dialog.show()

            dialog.findViewById<View>(R.id.btn_login).setOnClickListener {
                pendingLogin = true
                LoginActivity.start(context, true)
                dialog?.dismiss()
            }

            return true
        }

        return false
    }

    private fun noop() {

    }

    fun setLastVideoTime(lastVideoTime: Long) {
    }

    /**
     * Caches view lookups by id and returns null, without caching, when the view is not created
     * yet. A lookup that finds nothing is stored as null and retried on the next call.
     */
    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = mutableMapOf()
        }

        var view = viewCache!![id]
        if (view == null) {
            val v = getView() ?: return null
            view = v.findViewById(id)
            viewCache!![id] = view
        }

        return view
    }

    override fun clearFindViewByIdCache() {
        viewCache?.clear()

    }

    /**
     * After the login started from checkLoginRequired, it shows a confirmation that closes the
     * activity on dismiss. Otherwise it adopts the user's stored points.
     */
    override fun onUserInfoUpdated(user: UserInfo) {
        if (pendingLogin) {
            val dialog = GeneralDialog(context)
            dialog.setIcon(R.drawable.ic_done)
            dialog.setDialogTitle(R.string.points_recorded)
            dialog.setContent(R.string.points_recorded_content)
            dialog.setConfirmButton(R.string.ok)
            dialog.setOnDismissListener { activity?.finish() }
            dialog.show()
        } else {
            setPoints(user.getPoints(context))
        }
    }

    /**
     * Tracks the final ad count, saves points to the cloud, releases both ads and clears the view
     * cache.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventTracker.track(context, "f_" + from + "_" + videoCount)
        savePointsToCloud()
        interstitialAd?.destroy()
        interstitialAd = null
        rewardedAd?.destroy(context)
        clearFindViewByIdCache()
    }

    fun getMaxPoints(): Int {
        return maxPoints;
    }

    /**
     * Returns the next threshold: 20, 50, 100, then 150. From 150 points up it stays at 150, so
     * the gap callers compute can be zero or negative, for example 160 gives -10.
     */
    private fun maxPointsForLevel(): Int {
        return when {
            points() < 20 -> 20
            points() < 50 -> 50
            points() < 100 -> 100
            else -> 150
        }
    }

    /**
     * Adds positions 0 to n-1. For example, level 3 unlocks rows 0, 1 and 2, and nothing is ever
     * removed.
     */
    private fun setPointsView(unlockedLevels: Int) {
        for (i in 0 until unlockedLevels) {
            this.unlockedLevels.add(i)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_earn_points, container, false)
    }

    /**
     * Shows the ads-removed dialog once after the user returns from the store page opened by
     * showPremiumDialog.
     */
    override fun onResume() {
        super.onResume()

        if (adsRemovedPending) {
            adsRemovedPending = false

            val dialog = Dialog(context, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_ads_removed)
            dialog.show()
            dialog.findViewById<View>(R.id.btn_ok).setOnClickListener { dialog?.dismiss() }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read first, because initEarnPoints and every tracked event use it.
        from = arguments?.getString("from") ?: "null"
        EventTracker.track(context, "f_" + from + "_show")

        initEarnPoints()


        // Fills unlockedLevels before the adapter is attached, so the first bind already draws the
        // right rows as unlocked.
        setPointsView(levelForExp(points()))

        val items = mutableListOf(
                PrivilegeItem(R.string.level_1, R.string.level_1_privilege_desc,
                        R.string.title_config_choose_wallpaper,
                        R.string.title_config_init_text,
                        R.string.title_config_text_color,
                        R.drawable.demo_config_level_1,
                        R.string.apply
                ),
                PrivilegeItem(R.string.level_2, R.string.level_2_privilege_desc,
                        R.string.title_config_keyboard_style,
                        R.string.title_config_keyboard_background,
                        R.string.title_config_keyboard_button_color,
                        R.drawable.demo_config_level_2,
                        R.string.apply
                ),
                PrivilegeItem(R.string.level_3, R.string.level_3_privilege_desc,
                        R.string.title_config_user_pwd,
                        R.string.title_config_user_auto_lock, 0,
                        R.drawable.demo_config_level_3,
                        R.string.apply
                )
        )

        // The fourth row exists only when the widget is locked. Otherwise the premium threshold
        // drops to 100.
        if(this.context!!.resources.getBoolean(R.bool.isWidgetLocked)) items.add(
                PrivilegeItem(R.string.level_4, R.string.level_4_privilege_desc, 0, 0, 0,
                        R.drawable.banner_unlock_widget,
                        R.string.go
                ))
        else maxPoints = 100

        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        (findCachedViewById(R.id.recyclerView) as RecyclerView).layoutManager = layoutManager
        (findCachedViewById(R.id.recyclerView) as RecyclerView).adapter = object : BaseQuickAdapter<PrivilegeItem, BaseViewHolder>(R.layout.item_config_privilege, items) {
            // A zero resource id marks an absent list line, which is skipped and hidden. The
            // unlocked state comes from the row's adapter position.
            override fun convert(helper: BaseViewHolder, item: PrivilegeItem) {
                helper.setText(R.id.config_privilege_level, item.getLevelRes())
                helper.setText(R.id.config_privilege_title, item.getDescRes())

                if (item.getItem1Res() != 0) helper.setText(R.id.config_privilege_list_1, item.getItem1Res())
                if (item.getItem2Res() != 0) helper.setText(R.id.config_privilege_list_2, item.getItem2Res())
                if (item.getItem3Res() != 0) helper.setText(R.id.config_privilege_list_3, item.getItem3Res())

                helper.setImageResource(R.id.config_privilege_image, item.getImageRes())
                val unlocked = unlockedLevels.contains(helper.adapterPosition)
                if (unlocked) {
                    helper.setTextColor(R.id.config_privilege_level, context.resources.getColor(R.color.blue))

                    helper.setVisible(R.id.config_privilege_layer, false)
                    helper.setVisible(R.id.btn_apply, true)
                } else {
                    helper.setTextColor(R.id.config_privilege_level, context.resources.getColor(R.color.white_trans))

                    helper.setVisible(R.id.config_privilege_layer, true)
                    helper.setVisible(R.id.btn_apply, false)
                }
                helper.setText(R.id.btn_apply, item.getButtonRes())
                // The position is read when the button is clicked, not when the row is bound.
                helper.setOnClickListener(R.id.btn_apply) { onConfigItemClick(helper.adapterPosition) }

                helper.setVisible(R.id.config_privilege_list_1, item.getItem1Res() != 0)
                helper.setVisible(R.id.config_privilege_list_2, item.getItem2Res() != 0)
                helper.setVisible(R.id.config_privilege_list_3, item.getItem3Res() != 0)
            }
        }

        (findCachedViewById(R.id.btn_earn_points) as LinearLayout).setOnClickListener { onEarnPointsClicked() }
    }

    /**
     * Login is checked first. Leaving is allowed at 150+ points, after a wheel win, or when
     * videoCount exceeds maxLuckyDraws. On leaving, it reports "ep0" if no ad was watched or
     * "eptrue" otherwise, each behind its own remote flag. Any other press opens the wheel and
     * consumes the back event.
     */
    override fun onBackPressed(): Boolean {

        if (checkLoginRequired()) return true

        val maxVideoCount = RemoteConfig().getInt(RemoteConfig.maxLuckyDraws())
        if (points() >= 150 || wheelWon || videoCount > maxVideoCount) {
            if (videoCount == 0) {
                if(RemoteConfig().getBoolean(RemoteConfig.sendEarnPointsEvent())) {
                    EventReporter.report(context, "EPEvent", "send")
                    EventBus.getDefault().post(CustomEvent("ep0"))
                }
            } else {
                if(RemoteConfig().getBoolean(RemoteConfig.sendEarnedPointsEvent())) {
                    EventReporter.report(context, "EPEvent", "send2")
                    EventBus.getDefault().post(CustomEvent("eptrue"))
                }
            }

            return false
        } else {
            showLuckyWheel()
            return true
        }
    }

    /**
     * Data for one privilege row. A zero in an item slot means that line is absent and convert
     * hides it.
     */
    private inner class PrivilegeItem internal constructor(
            private val levelRes: Int,
            private val descRes: Int,
            private val item1Res: Int,
            private val item2Res: Int,
            private val item3Res: Int,
            private val imageRes: Int,
            private val buttonRes: Int
    ) {

        fun getLevelRes(): Int {
            return levelRes
        }

        fun getDescRes(): Int {
            return descRes
        }

        fun getItem1Res(): Int {
            return item1Res
        }

        fun getItem2Res(): Int {
            return item2Res
        }

        fun getItem3Res(): Int {
            return item3Res
        }

        fun getImageRes(): Int {
            return imageRes
        }

        fun getButtonRes(): Int {
            return buttonRes
        }
    }
}
