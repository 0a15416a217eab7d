/*
 * Starts Home with different launch intents, or posts events on the default EventBus, and checks
 * the effects. The effects are read from InternalConfigs, PremiumPrefs, shared preferences, the
 * console's screen text, the latest dialog and started intents. Each start() destroys the previous
 * Home, so state that a later check reads on an earlier Home has to be stored outside the
 * activity. Posted and delayed work runs only when the main looper is idled.
 */
package com.ss.berris.home

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.hack.launcher.system.R
import com.ss.aris.open.console.functionality.ITextureAris.ColorType
import com.ss.arison.events.KeyboardChangedEvent
import com.ss.arison.events.TextColorEvent
import com.ss.arison.events.TextSizeEvent
import com.ss.berris.CustomEvent
import com.ss.berris.InterstitialEvent
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.configs.contact.DisableContactEvent
import com.ss.berris.configs.contact.EnableContactEvent
import com.ss.berris.configs.keyboard.*
import com.ss.berris.events.UnlockedEvent
import com.ss.berris.impl.PremiumPrefs
import com.ss.berris.themes.ResetEvent
import com.ss.ubuntu.UbuntuHome
import common.dialog.FreeThemeDialog
import fcm.FcmPayload
import fcm.FirebaseMessageHandleActivity
import fcm.PushNotificationEvent
import indi.shinado.piping.account.LoginRequestEvent
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.config.RestartEvent
import indi.shinado.piping.feed.NotificationEvent
import indi.shinado.piping.feed.NotificationLifecycleEvent
import indi.shinado.piping.pipes.impl.action.text.InstantRunChangeEvent
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import services.ads.AdNetwork
import java.util.Base64

/** Home's start, launch intents, install referrer and the events it forwards to the hosted launcher. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest : HomeTestBase() {
    @Test fun startsHostingTheLauncherWithUnpaidBilling() {
        val h = start()
        // A plain start hosts UbuntuHome, offers exactly the premium and vip SKUs, grants no paid
        // status and shows no dialog.
        assertTrue(h.mRemoteActivity is UbuntuHome)
        assertEquals(setOf("premium", "vip"), h.skuItems().keys)
        assertFalse(h.isPremium() || h.isVip() || h.isAdFree())
        assertNull(dialog())
    }

    @Test fun launchIntentsApplyThemeOpenThemesAndRunScript() {
        // ACTION_APPLY_THEME with extraValues JSON applies a theme whose base text colour is red,
        // which counts as one applied theme.
        val h = start(Intent().putExtra("action", RestartEvent.ACTION_APPLY_THEME).putExtra("extraValues", """{"base":"#FF0000"}"""))
        assertEquals(1, h.configurations().getAppliedThemesCount())
        assertEquals(Color.RED, InternalConfigs(h).getTextColor(ColorType.BASE, 0))
        // FLAG_THEMES_7 opens the apply_theme list; picking Matrix raises the count read through
        // h, although h was destroyed by this start.
        start(Intent().putExtra("flag", FcmPayload.FLAG_THEMES_7))
        assertTrue(dialogText().contains(app.getString(R.string.apply_theme)))
        click(dialog(), "Matrix")
        assertEquals(2, h.configurations().getAppliedThemesCount())
        assertTrue(screen(start(Intent().putExtra("flag", FcmPayload.FLAG_SCRIPT))).contains("pipe://id=54: no such pipe"))
    }

    /** Posts a theme push, taps it on the console and starts the Home that the push handler opens. */
    private fun tapThemePush(themeId: Int) {
        val h = start()
        bus.post(PushNotificationEvent(FcmPayload("Theme", "new", null, null, FcmPayload.FLAG_THEME, themeId), null))
        idle()
        // The push leaves an "open: Theme" line on the console; clicking it starts
        // FirebaseMessageHandleActivity, whose own started intent is used to start the next Home.
        ArrayList<View>().also { h.window.decorView.findViewsWithText(it, "open: Theme", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        start(started(Robolectric.buildActivity(FirebaseMessageHandleActivity::class.java, started(h)).setup().get()))
    }

    @Test fun themePushStartsTheFreeThemeOfferedOncePerPeriod() {
        // Theme id 0 shows no free-theme dialog and leaves the free-theme start time at 0.
        tapThemePush(0)
        assertNull(dialog())
        assertEquals(0L, PremiumPrefs(app).getFreeThemeStartTime())
        tapThemePush(7)
        assertTrue(dialog() is FreeThemeDialog && dialog().isShowing)
        dialog().dismiss()
        // A fresh start soon after does not offer it again; the latest dialog is still the
        // dismissed one.
        start()
        assertFalse(dialog().isShowing)
        // Moving the start time back 25 hours makes the next start offer the free theme again.
        PremiumPrefs(app).setFreeThemeStartTime(System.currentTimeMillis() - 25 * 3600_000L)
        start()
        assertTrue(dialog() is FreeThemeDialog && dialog().isShowing)
    }

    @Test fun unlockFlagUnlocksOnceEarned() {
        // FLAG_UNLOCK opens an earn-points dialog; the unlock happens only after the earn
        // completes, and it posts UnlockedEvent.
        val h = start(Intent().putExtra("flag", FcmPayload.FLAG_UNLOCK))
        val d = dialog()
        assertFalse(h.premium().isUnlocked())
        earn(d)
        assertTrue(h.premium().isUnlocked())
        assertTrue(events.any { it is UnlockedEvent })
    }

    @Test fun installReferrerIsStoredAndRun() {
        // Registers the Play Store's install referrer service so that Home's referrer client can
        // find it and bind to it.
        val vending = "com.android.vending"
        val cn = ComponentName(vending, "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        shadowOf(app.packageManager).apply {
            installPackage(PackageInfo().apply { packageName = vending; versionCode = 90000000 })
            addServiceIfNotPresent(cn)
            addIntentFilterForService(cn, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        }
        // A var, so that the later start receives a different referrer through the same binder.
        var referrer = "encrypted=" + Base64.getUrlEncoder().encodeToString("pipe://id=54".toByteArray())
        // The binder's c returns a Bundle whose install_referrer is the current value of referrer.
        shadowOf(app).setComponentNameAndServiceForBindService(cn, object : IGetInstallReferrerService.Stub() {
            override fun c(b: Bundle) = Bundle().apply { putString("install_referrer", referrer) }
        })
        val h = start()
        // An "encrypted=" referrer holds URL-safe Base64; its decoded script is kept as the
        // referrer, run on the console, and does not set from_campaign.
        assertEquals("pipe://id=54", h.premium().getReferrer())
        assertTrue(screen(h).contains("pipe://id=54: no such pipe"))
        assertFalse(app.getSharedPreferences("premium", 0).getBoolean("from_campaign", false))
        // Cleared before each further start so that start handles the new referrer.
        app.getSharedPreferences("configs_${app.packageName}", 0).edit().clear().commit()
        referrer = "utm_source=adsplayload"
        start()
        assertTrue(app.getSharedPreferences("premium", 0).getBoolean("from_campaign", false))
        app.getSharedPreferences("configs_${app.packageName}", 0).edit().clear().commit()
        // A script passed in the extra.script launch extra is stored as the referrer directly.
        assertEquals("pipe://id=7", start(Intent().putExtra("extra.script", "pipe://id=7")).premium().getReferrer())
    }

    @Test fun keyboardAndTextEventsReachTheLauncher() {
        val h = start()
        // Opens the terminal first, so that inputDisplay exists to take the text colour and size
        // events.
        h.findViewById<View>(R.id.btn_terminal).performClick()
        idle()
        listOf(KeyboardStyleEvent(3), KeyboardTextColorEvent(1), KeyboardBackgroundColorEvent(2), KeyboardButtonColorEvent(4),
            KeyboardHeightEvent(300), DisplaySymbolsEvent(false), KeyboardSoundEffectEvent(true), KeyboardVibrateEvent(true),
            KeyboardChangedEvent(0), TextColorEvent(ColorType.BASE, Color.RED), TextColorEvent(ColorType.APP, Color.BLUE), TextSizeEvent(20)
        ).forEach { bus.post(it) }
        val c = InternalConfigs(h)
        // Keyboard events are saved in InternalConfigs; the BASE colour and the size land on the
        // input view, and the APP colour lands in configs.
        assertEquals(listOf(3, 1, 2, 4, 300), listOf(c.getKeyboardStyle(), c.getKeyboardTextColor(), c.getKeyboardBackground(), c.getKeyboardButtonColor(), c.getKeyboardHeight()))
        assertTrue(!c.isDisplaySymbols() && c.isKeyboardSoundEffect() && c.isKeyboardVibrate())
        val input = h.findViewById<TextView>(R.id.inputDisplay)
        assertEquals(Color.RED, input.currentTextColor)
        assertEquals(20f, input.textSize)
        assertEquals(Color.BLUE, c.getTextColor(ColorType.APP, 0))
    }

    @Test fun launcherEventsShowTheirEffect() {
        val h = start()
        listOf(EnableContactEvent(), NotificationEvent("Hi", "there", "com.chat"), NotificationLifecycleEvent("com.chat", false),
            InstantRunChangeEvent(), DisableContactEvent(), PushNotificationEvent(FcmPayload("Sale", "50% off", null, null, FcmPayload.FLAG_THEMES_3), null)
        ).forEach { bus.post(it) }
        idle()
        val s = screen(h)
        // Each posted event leaves its own line on the console, matched here by text.
        listOf("contacts: on", "[com.chat] Hi: there", "[com.chat] notification removed", "instant run:", "contacts: off", "Sale: 50% off")
            .forEach { assertTrue(it, s.contains(it)) }
        // The push's open line starts FirebaseMessageHandleActivity, which passes the payload flag
        // on in the intent it starts.
        ArrayList<View>().also { h.window.decorView.findViewsWithText(it, "open: Sale", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        val push = started(h)
        assertEquals(FirebaseMessageHandleActivity::class.java.name, push.component!!.className)
        val handler = Robolectric.buildActivity(FirebaseMessageHandleActivity::class.java, push).setup().get()
        assertEquals(FcmPayload.FLAG_THEMES_3, started(handler).getIntExtra("flag", 0))
        bus.post(LoginRequestEvent(3, "agent"))
        assertEquals(LoginActivity::class.java.name, started(h).component!!.className)
    }

    @Test fun restartResetAndAdEvents() {
        val h = start()
        val first = h.mRemoteActivity
        // RestartEvent replaces the hosted launcher instance.
        bus.post(RestartEvent())
        assertNotSame(first, h.mRemoteActivity)
        h.findViewById<View>(R.id.btn_terminal).performClick()
        idle()
        // The terminal adds one window to new_window_place_holder; ResetEvent empties it and
        // replaces the launcher too.
        val windows = h.findViewById<ViewGroup>(R.id.new_window_place_holder)
        assertEquals(1, windows.childCount)
        val second = h.mRemoteActivity
        bus.post(ResetEvent())
        assertTrue(windows.childCount == 0 && second !== h.mRemoteActivity)
        // A rewarded InterstitialEvent whose ad loads adds 10 points; when the ad fails, no points
        // are added and no dialog appears.
        bus.post(InterstitialEvent("test", true))
        idle()
        assertEquals(10, h.premium().getPoints())
        AdNetwork.fail = true
        bus.post(InterstitialEvent("test", true))
        idle()
        assertEquals(10, h.premium().getPoints())
        assertNull(dialog())
        AdNetwork.fail = false
        // CustomEvent "ep" ends in an offer dialog reading "Tired of ads?".
        bus.post(CustomEvent("ep"))
        idle()
        assertTrue(dialogText().contains("Tired of ads?"))
    }
}
