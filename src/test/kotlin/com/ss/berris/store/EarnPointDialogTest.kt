/*
 * Calls Home.earnPoints for each source and records every reported Status in results, in order.
 * The lazily built Home lets a test set AdNetwork.fail, PlayStore.nextPurchase or remote config
 * values before first use; these are reset afterwards. The billing helpers idle the main looper,
 * return the latest dialog and click by text.
 */
package com.ss.berris.store

import android.app.Dialog
import android.content.Intent
import android.view.View
import billing.click
import billing.idle
import billing.latest
import billing.texts
import com.hack.launcher.system.R
import com.ss.berris.home.Home
import com.ss.berris.impl.PremiumPrefs
import fcm.FcmPayload
import indi.shinado.piping.bridge.IConfigBridge.Status.*
import indi.shinado.piping.bridge.IConfigBridge.Status
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import services.ads.AdNetwork
import services.billing.PlayStore
import services.billing.Purchase
import services.remoteconfig.RemoteConfigService

@RunWith(RobolectricTestRunner::class)
class EarnPointDialogTest {
    /**
     * Built on first use, after the test has set its ad or config state; JUnit creates a new
     * instance for each test.
     */
    private val home by lazy { Robolectric.buildActivity(Home::class.java).setup().get().also { idle() } }
    private val results = mutableListOf<Status>()

    @After
    fun reset() {
        AdNetwork.fail = false
        PlayStore.nextPurchase = null
        RemoteConfigService.values.clear()
    }

    /**
     * Returns the newest dialog, even when the source finished without leaving its dialog showing.
     */
    private fun earn(from: String): Dialog {
        home.earnPoints(from, "", false) { results += it }
        idle()
        return latest()
    }

    private fun cancel(from: String) {
        earn(from).findViewById<View>(R.id.btn_cancel).performClick()
        idle()
    }

    @Test
    fun eachSourceShowsItsLayout() {
        // Each source is mapped to a view that only its layout has; themes and keyboard share one
        // layout, and each plugin has an unlock counterpart that shares its layout.
        mapOf("themes" to R.id.theme_screenshot, "keyboard" to R.id.theme_screenshot, "removeAd" to R.id.watch_ad_tv,
            "plugin1" to R.id.plugin1, "plugin2" to R.id.plugin2, "unlock1" to R.id.plugin1, "unlock2" to R.id.plugin2,
            "EP" to R.id.hint_tv).forEach { (from, id) ->
            val d = earn(from)
            assertTrue(from, d.isShowing && d.findViewById<View>(id) != null)
        }
        // Opening the dialogs alone reports no status.
        assertEquals(emptyList<Status>(), results)
    }

    @Test
    fun rewardEnablesApplyAndApplyingReportsAppliedOnceWithOrWithoutTheApplyAd() {
        // Both passes share results, so pass i expects i + 1 APPLIED entries in total.
        listOf("false", "true").forEachIndexed { i, applyAd ->
            RemoteConfigService.values["apply_ad_enabled"] = applyAd
            val d = earn("themes")
            val button = d.findViewById<View>(R.id.btn_earn_points)
            button.performClick()
            idle()
            // After the reward the apply button stays disabled until five seconds have passed,
            // then it is enabled.
            assertFalse(button.isEnabled)
            idle(5)
            assertTrue(button.isEnabled)
            button.performClick()
            idle()
            assertFalse(d.isShowing)
            assertEquals(List(i + 1) { APPLIED }, results)
        }
    }

    @Test
    fun removeAdRewardReportsAppliedWithATip() {
        earn("removeAd").findViewById<View>(R.id.btn_earn_points).performClick()
        idle()
        // removeAd reports APPLIED straight after the reward and shows a tip, with no apply step.
        assertTrue(texts(latest()).contains("You watched 3 ads: ads are removed."))
        assertEquals(listOf(APPLIED), results)
    }

    @Test
    fun failedAdLoadToastsAndCancelReportsNotDisplayed() {
        // A failed ad shows a toast and keeps the dialog open; cancelling then reports
        // AD_NOT_DISPLAYED.
        AdNetwork.fail = true
        val d = earn("themes")
        d.findViewById<View>(R.id.btn_earn_points).performClick()
        idle()
        assertNotNull(ShadowToast.getTextOfLatestToast())
        assertTrue(d.isShowing)
        d.findViewById<View>(R.id.btn_cancel).performClick()
        idle()
        assertEquals(listOf(AD_NOT_DISPLAYED), results)
    }

    @Test
    fun applyKeyboardShowsTheAdAsItLoadsOrCancelsWithoutOne() {
        // With an ad available, applyKeyboard reports APPLIED at once and no dialog stays showing;
        // without one, the dialog stays up with the no_ad_available toast.
        assertFalse(earn("applyKeyboard").isShowing)
        assertEquals(listOf(APPLIED), results)
        AdNetwork.fail = true
        val d = earn("applyKeyboard")
        assertTrue(d.isShowing)
        assertEquals(home.getString(R.string.no_ad_available), ShadowToast.getTextOfLatestToast())
        d.findViewById<View>(R.id.btn_cancel).performClick()
        idle()
        assertEquals(listOf(APPLIED, AD_NOT_DISPLAYED), results)
    }

    @Test
    fun cancelShowsTheAdPerAdConfigUntilTheCampaignIsUsedUp() {
        // keyboard, and themes with earn_point_ad_enabled false, report AD_NOT_DISPLAYED on
        // cancel, while themes and plugin1 with default config report APPLIED.
        cancel("keyboard")
        RemoteConfigService.values["earn_point_ad_enabled"] = "false"
        cancel("themes")
        RemoteConfigService.values.clear()
        cancel("themes")
        cancel("plugin1")
        assertEquals(listOf(AD_NOT_DISPLAYED, AD_NOT_DISPLAYED, APPLIED, APPLIED), results)
        // After those cancels, a further earn opens no new dialog and reports APPLIED directly.
        val shown = ShadowDialog.getShownDialogs().size
        earn("themes")
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertEquals(APPLIED, results.last())
    }

    @Test
    fun premiumButtonBuysOnlyWhenTheStorePays() {
        val d = earn("themes")
        d.findViewById<View>(R.id.btn_go_premium).performClick()
        idle()
        val offer = latest()
        // Without nextPurchase the offer shows "Not purchased.", premium stays off and the earn
        // dialog stays open.
        click(offer, "PREMIUM")
        assertTrue(texts(offer).contains("Not purchased."))
        assertFalse(PremiumPrefs(home).isPremium())
        assertTrue(d.isShowing)
        // Once the store pays, premium is set, the earn dialog closes and PURCHASED is reported.
        PlayStore.nextPurchase = Purchase("premium", "$2.99", "GPA.1")
        click(offer, "PREMIUM")
        assertTrue(PremiumPrefs(home).isPremium())
        assertFalse(d.isShowing)
        assertEquals(listOf(PURCHASED), results)
    }

    @Test
    fun unlockPushEarnsPointsThenUnlocks() {
        // Uses its own Home started by the unlock push, not the shared one; the reward alone does
        // not unlock, and the apply click five seconds later does.
        val h = Robolectric.buildActivity(Home::class.java, Intent().putExtra("flag", FcmPayload.FLAG_UNLOCK)).setup().get()
        idle()
        val button = latest().findViewById<View>(R.id.btn_earn_points)
        button.performClick()
        idle(5)
        assertFalse(PremiumPrefs(h).isUnlocked())
        button.performClick()
        idle()
        assertTrue(PremiumPrefs(h).isUnlocked())
    }
}
