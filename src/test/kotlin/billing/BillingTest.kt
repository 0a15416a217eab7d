/*
 * Robolectric tests for Home's premium, points and campaign flows, driving real dialogs through
 * their visible labels. Home is built lazily and set up once per test, so a test that only touches
 * home still runs its start-up; results are read through callbacks, PremiumPrefs, started intents
 * and shown dialogs. Remote-config values and the ad failure switch live in shared objects, so the
 * @After hook clears them to keep tests apart. The file-level helpers idle the main looper, return
 * the latest dialog, walk view trees and click the first view whose text starts with a label.
 */
package billing

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.hack.launcher.system.R
import com.ss.berris.CustomEvent
import com.ss.berris.IPremium
import com.ss.berris.InterstitialEvent
import com.ss.berris.agent.ProfileFragment
import com.ss.berris.home.Home
import com.ss.berris.impl.Configurations
import com.ss.berris.impl.PremiumPrefs
import com.ss.berris.store.StoreActivity
import config.RemoteConfig
import indi.shinado.piping.bridge.IConfigBridge.Status
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import services.ads.AdNetwork
import services.remoteconfig.RemoteConfigService
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    /**
     * setup runs create, start and resume, and idle then drains posted work such as start-up
     * dialogs before a test reads them.
     */
    private val controller by lazy { Robolectric.buildActivity(Home::class.java).setup().also { idle() } }
    private val home by lazy { controller.get() }

    @After
    fun reset() {
        AdNetwork.fail = false
        RemoteConfigService.values.clear()
    }

    @Test
    fun goPremiumOffersStorePricesAndReportsUnpaid() {
        var got: IPremium.PurchaseStatus? = null
        home.goPremium(false, "test") { got = it }
        idle()
        val d = latest()
        assertTrue(texts(d).containsAll(listOf("PREMIUM $2.99", "VIP $9.99")))
        click(d, "VIP")
        assertTrue(texts(d).contains("Not purchased."))
        click(d, "Not now")
        assertEquals(IPremium.PurchaseStatus.NONE, got)
        assertFalse(PremiumPrefs(home).isPremium())
    }

    @Test
    fun profileBillingDialogEndsInTheOfferWhenTheFlagIsOn() {
        val app = RuntimeEnvironment.getApplication()
        EarnPointActivity.start(app, ProfileFragment::class.java, Bundle(), Intent.FLAG_ACTIVITY_NEW_TASK)
        // start only queues an intent; building the activity from that intent gives it the
        // requested fragment.
        val activity = Robolectric.buildActivity(EarnPointActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        val profile = activity.supportFragmentManager.findFragmentById(android.R.id.content) as ProfileFragment
        profile.showBillingDialog()
        idle()
        val billing = latest()
        assertTrue(texts(billing).containsAll(listOf("PREMIUM $2.99", "Earn points")))
        click(billing, "Not now")
        // The same dialog still being latest shows that Not now opened nothing while the flag is
        // off.
        assertSame(billing, latest())
        // The flag is read on each showBillingDialog call, so setting it here changes the next
        // dialog.
        RemoteConfigService.values[RemoteConfig.offerDialogKey()] = "true"
        profile.showBillingDialog()
        idle()
        click(latest(), "Not now")
        assertTrue(texts(latest()).contains("Special offer: premium at a discount."))
        profile.showBillingDialog()
        idle()
        click(latest(), "Earn points")
        assertTrue(ShadowDialog.getShownDialogs().last() is BillingDialog)
        assertEquals(EarnPointActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun earnPointsChoiceOpensTheScreenAndReportsOnReturn() {
        var got: Status? = null
        home.showFreeMethodDialog("theme") { got = it }
        idle()
        click(latest(), "Earn points")
        assertEquals(EarnPointActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertNull(got)
        // Pausing and resuming mimics returning from EarnPointActivity, which is when the choice
        // is reported.
        controller.pause().resume()
        idle()
        assertEquals(Status.GO_EARN_POINTS, got)
        home.showFreeMethodDialog("theme") { got = it }
        idle()
        click(latest(), "Cancel")
        assertEquals(Status.NONE, got)
    }

    @Test
    fun setDefaultTypeOpensHomeSettings() {
        FreeMethodDialog(home, "theme", FreeMethodDialog.TYPE_SET_DEFAULT).show()
        idle()
        click(latest(), "Set as default")
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(home).nextStartedActivity.action)
    }

    @Test
    fun displayCampaignInADialogUpToItsTimesAndInAParentUnlessPremium() {
        var closed = 0
        home.displayCampaign(RemoteConfig.KEY_CAMPAIGN_LANDSCAPE, "t") { closed++ }
        idle()
        click(latest(), "Open")
        assertEquals(StoreActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // Counting shown dialogs before the repeat call proves the repeat adds none.
        val shown = ShadowDialog.getShownDialogs().size
        home.displayCampaign(RemoteConfig.KEY_CAMPAIGN_LANDSCAPE, "t") { closed++ }
        assertEquals(2, closed)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        val parent = FrameLayout(home)
        var outcome = ""
        home.displayCampaign(parent, RemoteConfig.KEY_CAMPAIGN_AFTER_AD, "t", { outcome += "ok" }, { outcome += "failed" })
        assertTrue(views(parent).any { (it as? TextView)?.text == "Tired of ads?" })
        PremiumPrefs(home).setPremium(true)
        home.displayCampaign(parent, RemoteConfig.KEY_CAMPAIGN_AFTER_AD, "t", { outcome += "ok" }, { outcome += "failed" })
        assertEquals("okfailed", outcome)
    }

    @Test
    fun displayThemesAppliesTheChosenTheme() {
        home.displayThemes("t")
        idle()
        val d = latest()
        val list = d.findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView has no rows until measured and laid out, so a 1000 by 1000 layout is
        // forced before clicking a theme row.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        click(d, "Amber")
        assertFalse(d.isShowing)
        assertEquals(1, Configurations(home).getAppliedThemesCount())
    }

    @Test
    @Config(qualifiers = "land")
    fun landscapeShowsItsCampaignAtStart() {
        home
        assertTrue(texts(latest()).contains("Themes for wide screens"))
    }

    @Test
    fun resumeShowsTheAdWhenTheFlagIsOnElseTheCampaign() {
        RemoteConfigService.values[RemoteConfig.KEY_AD_ON_RESUME] = "true"
        home
        assertTrue(ShadowLog.getLogsForTag("AdNetwork").any { "interstitial_resume -> true" in it.msg })
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        AdNetwork.fail = true
        controller.pause().resume()
        idle()
        assertTrue(texts(latest()).contains("Go premium"))
    }

    @Test
    fun eventAdGivesItsRewardOrThePromotion() {
        home
        EventBus.getDefault().post(InterstitialEvent("x", true))
        idle()
        assertEquals(10, PremiumPrefs(home).getPoints())
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        EventBus.getDefault().post(CustomEvent("y"))
        idle()
        assertTrue(texts(latest()).contains("Tired of ads?"))
    }
}

/**
 * Advances the main looper's clock by the given seconds and runs due tasks; 0 runs only what is
 * already due.
 */
fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

fun latest(): Dialog = ShadowDialog.getLatestDialog()

/**
 * Flattens a view tree depth-first, each parent before its children.
 */
fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/**
 * Non-text views map to null, so the list keeps one slot per view.
 */
fun texts(d: Dialog) = views(d.window!!.decorView).map { (it as? TextView)?.text?.toString() }

fun click(d: Dialog, text: String) {
    // Matching is by prefix, so VIP finds VIP $9.99; first throws if nothing matches, and the idle
    // after runs work the click posted.
    views(d.window!!.decorView).first { (it as? TextView)?.text?.startsWith(text) == true }.performClick()
    idle()
}
