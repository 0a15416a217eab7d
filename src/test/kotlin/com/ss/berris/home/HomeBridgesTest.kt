/*
 * Drives Home's bridge methods on a Home started by HomeTestBase.start, then reads the outcome
 * from the latest ShadowDialog, from the next started intent and from premium state. Purchases
 * succeed only after PlayStore.nextPurchase is set, and resume behaviour depends on
 * RemoteConfigService.values and AdNetwork.fail. The base class resets all of this after each
 * test. Work that Home posts to the main looper runs only when idle() is called, so most
 * assertions come after an idle.
 */
package com.ss.berris.home

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import billing.FreeMethodDialog
import billing.PremiumDialog
import cloud.store.CloudStore
import com.hack.launcher.system.R
import com.ss.arison.events.KeyboardChangedEvent
import com.ss.arison.events.NewThemesEvent
import com.ss.berris.IPremium.PurchaseStatus
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.configs.HomeConfigActivity
import com.ss.berris.events.PremiumEvent
import com.ss.berris.store.EarnPointDialog
import com.ss.berris.store.StoreActivity
import com.ss.berris.themes.Theme2
import config.RemoteConfig
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.bridge.IConfigBridge.Status
import indi.shinado.piping.config.InternalConfigs
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import services.ads.AdNetwork
import services.billing.Purchase
import services.billing.PlayStore
import services.remoteconfig.RemoteConfigService

/** The bridge calls the hosted launcher makes, Home's resume work, sign-in discovery and the VIP offer. */
@RunWith(RobolectricTestRunner::class)
class HomeBridgesTest : HomeTestBase() {
    /**
     * Order id in the form the purchase paths accept; signInFromAnotherThemeThenVipPurchase shows
     * that "12345" is refused.
     */
    private val goodOrder = "GPA.1234-5678-9012-34567"

    @Test fun bridgeCallsOpenTheirScreens() {
        val h = start()
        h.config()
        assertEquals(HomeConfigActivity::class.java.name, started(h).component!!.className)
        // This is Home's own start() bridge method, not HomeTestBase.start, and it opens the same
        // config screen as config().
        h.start()
        assertEquals(HomeConfigActivity::class.java.name, started(h).component!!.className)
        h.store()
        assertEquals(StoreActivity::class.java.name, started(h).component!!.className)
        var closed = false
        // The resume campaign opens as a dialog, while the landscape campaign below is added into
        // the given parent view; closed is first checked after this dialog has been dismissed and
        // the looper idled.
        h.displayCampaign(RemoteConfig.KEY_CAMPAIGN_RESUME, "t") { closed = true }
        assertTrue(dialogText().contains("Go premium"))
        dialog().dismiss()
        idle()
        val parent = FrameLayout(h)
        var shown = false
        h.displayCampaign(parent, RemoteConfig.KEY_CAMPAIGN_LANDSCAPE, "t", { shown = true }, {})
        assertTrue(closed && shown && texts(parent).contains("Themes for wide screens"))
        var rated: Boolean? = null
        h.rateUs { rated = it }
        dialog().findViewById<View>(R.id.btn_ok).performClick()
        assertEquals("market://details?id=${h.packageName}", started(h).dataString)
        idle(1)
        assertEquals(true, rated)
        // An unknown redeem code ends in a dialog showing redeem_premium_failed.
        h.redeem("NOPE")
        idle()
        assertTrue(dialogText().contains(app.getString(R.string.redeem_premium_failed)))
    }

    @Test fun premiumAndFreeWayBridgesReportTheirOutcome() {
        val h = start()
        var bought: PurchaseStatus? = null
        h.goPremium(false, "t") { bought = it }
        idle()
        // While the premium offer is open, shouldBlockAdOnResume is true;
        // adOnResumeFallsBackToCampaignUnlessAnOfferBlockedIt relies on this.
        assertTrue(dialog() is PremiumDialog && h.shouldBlockAdOnResume())
        // Without nextPurchase the store does not pay; setting it makes the next PREMIUM tap
        // succeed with this sku, price and order id.
        PlayStore.nextPurchase = Purchase("premium", "$2.99", goodOrder)
        click(dialog(), "PREMIUM $2.99")
        idle()
        assertEquals(PurchaseStatus.PURCHASED_SINGLE, bought)
        // A single premium purchase gives premium and ad-free status but not VIP.
        assertTrue(h.isPremium() && h.isAdFree() && !h.isVip())
        // With page type "0", goPremium shows a new PremiumDialog instance instead of reusing the
        // earlier one.
        RemoteConfigService.values[RemoteConfig.KEY_PREMIUM_PAGE_TYPE] = "0"
        val before = dialog()
        h.goPremium(false, "t") {}
        idle()
        assertTrue(dialog() !== before && dialog() is PremiumDialog)
        var status: Status? = null
        h.showFreeMethodDialog("t") { status = it }
        assertTrue(dialog() is FreeMethodDialog)
        click(dialog(), "Earn points")
        idle()
        // Choosing Earn points reports nothing at first; the status GO_EARN_POINTS is delivered
        // only after the pause and resume round trip.
        assertNull(status)
        controllers[0].pause().resume()
        assertEquals(Status.GO_EARN_POINTS, status)
        h.applyForFree("t", "", {})
        assertTrue(dialog() is EarnPointDialog)
    }

    @Test fun unfinishedPurchaseIsFollowedUpAtTheNextStart() {
        // Each call starts a fresh Home, opens the offer and taps buy; whether it pays depends on
        // PlayStore.nextPurchase at that moment.
        fun buy() = start().run { goPremium(false, "t") {}; idle(); click(dialog(), "PREMIUM $2.99"); idle() }
        buy()
        // After an unpaid attempt, the next start shows the has_purchase_attempt follow-up dialog.
        start()
        assertTrue(dialogText().contains(app.getString(R.string.has_purchase_attempt)))
        UserManager(app).login(UserInfo("u1", "e", "Neo", "p"))
        buy()
        // Once a user is logged in, the follow-up after an unpaid attempt opens LoginActivity
        // instead.
        assertEquals(LoginActivity::class.java.name, started(start()).component!!.className)
        PlayStore.nextPurchase = Purchase("premium", "$2.99", goodOrder)
        buy()
        val shown = dialog()
        // buy() already started one Home; after a paid purchase this further start opens no
        // activity and shows no new dialog.
        assertNull(shadowOf(start()).nextStartedActivity)
        assertSame(shown, dialog())
    }

    /**
     * Measures and lays the list out at exactly 800 by 800 (1 shl 30 is MeasureSpec.EXACTLY) so it
     * has children, then sends a down and an up 50 ms apart at the first child's centre, which
     * acts as a tap.
     */
    private fun tapFirst(list: RecyclerView) {
        list.measure(800 or (1 shl 30), 800 or (1 shl 30))
        list.layout(0, 0, 800, 800)
        val v = list.getChildAt(0)
        val x = v.left + v.width / 2f
        val y = v.top + v.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test fun keyboardStyleNeedsPremiumOrEarnedPoints() {
        val h = start()
        val c = InternalConfigs(h)
        h.selectKeyboardStyle()
        val styles = dialog()
        // Without premium, tapping the first style opens an earn-points dialog and leaves the
        // stored style unchanged.
        tapFirst(styles.findViewById(R.id.recyclerView))
        val earn = dialog()
        assertTrue(earn is EarnPointDialog && c.getKeyboardStyle() != 5)
        earn(earn)
        // After earning, the first style (5) and its button colour are stored,
        // KeyboardChangedEvent is posted and the style list closes.
        assertEquals(listOf(5, -3881788), listOf(c.getKeyboardStyle(), c.getKeyboardButtonColor()))
        assertTrue(events.any { it is KeyboardChangedEvent } && !styles.isShowing)
        c.setKeyboardStyle(0)
        // With premium the same tap stores style 5 at once, with no earn step.
        h.premium().setPremium(true)
        h.selectKeyboardStyle()
        tapFirst(dialog().findViewById(R.id.recyclerView))
        assertEquals(5, c.getKeyboardStyle())
    }

    @Test fun resumeOffersRatingThenNotesAdsRemovedAndPreloadsThemes() {
        // The Themes row is what the resume preload picks up; it is checked through NewThemesEvent
        // at the end.
        CloudStore.save("Themes", mapOf("title" to "Neon", "preview" to "neon.png", "cPackageName" to "com.ss.aris")) {}
        // With five applied themes, the first start shows an offer whose btn_ok grants premium and
        // opens an ACTION_VIEW intent.
        repeat(5) { InternalConfigs(app).addAppliedTheme() }
        val h = start()
        val offer = dialog()
        offer.findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(h.isPremium())
        assertEquals(Intent.ACTION_VIEW, started(h).action)
        // The resume after returning shows a new dialog that notes ads were removed.
        controllers[0].pause().resume()
        assertTrue(dialog() !== offer && dialog().isShowing)
        assertTrue(dialogText().contains("Ads removed"))
        val e = events.filterIsInstance<NewThemesEvent>().single()
        assertEquals("neon.png", e.preview)
        assertNotNull(Theme2.find(e.serverId))
    }

    @Test fun adOnResumeFallsBackToCampaignUnlessAnOfferBlockedIt() {
        // The ad on resume is enabled but fails to load, and a resume campaign allowing 9 showings
        // is configured, so a resume falls back to the campaign.
        RemoteConfigService.values[RemoteConfig.KEY_AD_ON_RESUME] = "true"
        RemoteConfigService.values[RemoteConfig.KEY_CAMPAIGN_RESUME] = """[{"id":"r","title":"Back again","content":"","action":"store","times":9}]"""
        AdNetwork.fail = true
        val h = start()
        assertTrue(dialogText().contains("Back again"))
        dialog().dismiss()
        h.goPremium(false, "t") {}
        val offer = dialog()
        // While the premium offer is open, a resume shows nothing new and the offer stays the
        // latest dialog.
        controllers[0].pause().resume()
        idle()
        assertSame(offer, dialog())
        // The block holds for one resume only; the next resume shows the campaign again.
        controllers[0].pause().resume()
        idle()
        assertTrue(dialog() !== offer && dialogText().contains("Back again"))
        AdNetwork.fail = false
        val campaign = dialog()
        // Once ads load, a resume adds no new dialog and the campaign dialog stays the latest.
        controllers[0].pause().resume()
        idle()
        assertSame(campaign, dialog())
    }

    @Test fun signInFromAnotherThemeThenVipPurchase() {
        val other = "com.theme.neo"
        val cn = ComponentName(other, "$other.Start")
        // Another package that answers com.ss.aris.start, with a premium user logged in through a
        // UserManager for that package, lets this Home adopt the sign-in at start.
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(cn)
            addIntentFilterForActivity(cn, IntentFilter("com.ss.aris.start").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        UserManager(app, other).login(UserInfo("u1", "neo@mail.example", "Neo", null).apply { isPremium = true })
        val h = start()
        assertEquals("Neo", UserManager(h).getUser()?.nickName)
        assertTrue(h.isPremium() && events.any { it is PremiumEvent })
        // The same VIP button is pressed three times: unpaid, with a refused order id and with a
        // valid one.
        val vip = dialog().findViewById<View>(R.id.btn_go_vip)
        vip.performClick()
        idle()
        assertFalse(h.isVip())
        PlayStore.nextPurchase = Purchase("vip", "$9.99", "12345")
        vip.performClick()
        idle()
        // A refused order id leaves the user without VIP, writes no Purchases row and shows
        // invalid_id.
        assertTrue(!h.isVip() && CloudStore.rows("Purchases").isEmpty())
        assertTrue(dialogText().contains(app.getString(R.string.invalid_id)))
        PlayStore.nextPurchase = Purchase("vip", "$9.99", goodOrder)
        vip.performClick()
        idle()
        assertTrue(h.isVip())
        // A valid purchase stores one Purchases row with the order id and marks user row u1 as VIP
        // in CloudStore.
        assertEquals(goodOrder, CloudStore.rows("Purchases").single()["orderId"])
        assertEquals(true, CloudStore.rows("Users").single { it["objectId"] == "u1" }["isVIP"])
    }
}
