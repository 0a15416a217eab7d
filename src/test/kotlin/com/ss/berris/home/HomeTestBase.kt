/*
 * Base for Home tests: subclasses call start() for a Home and read dialogs from ShadowDialog and
 * started intents from the activity shadow. Every posted bus event lands in events. Registering
 * before each test, then unregistering, destroying every Home and clearing purchase, ad, config
 * and CloudStore state afterwards keeps tests from seeing each other's state.
 */
package com.ss.berris.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cloud.store.CloudStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import services.ads.AdNetwork
import services.billing.PlayStore
import services.remoteconfig.RemoteConfigService
import java.time.Duration

/** Starts Homes (destroyed after each test), records every posted event and resets the stand-ins. */
abstract class HomeTestBase {
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every Home built by start(); each is paused, stopped and destroyed before the next start and
     * at teardown.
     */
    val controllers = ArrayList<ActivityController<Home>>()
    val events = ArrayList<Any>()
    val bus get() = EventBus.getDefault()

    /**
     * Subscribing to Any makes EventBus deliver every posted event here, so tests can assert on
     * the events Home posts.
     */
    @Subscribe fun on(e: Any) { events += e }

    @Before fun register() = bus.register(this)

    @After fun tearDown() {
        bus.unregister(this)
        stopAll()
        PlayStore.nextPurchase = null
        AdNetwork.fail = false
        RemoteConfigService.values.clear()
        CloudStore.clear()
    }

    /**
     * onEach returns the same list, so it is cleared once every controller has been destroyed.
     */
    private fun stopAll() = controllers.onEach { it.pause().stop().destroy() }.clear()

    /** Starts a Home in place of the one before (one Home at a time, as on a device). */
    fun start(i: Intent = Intent()): Home {
        stopAll()
        return Robolectric.buildActivity(Home::class.java, i).also { controllers += it }.setup().get().also { idle() }
    }

    /**
     * idleFor runs the tasks due within the given time, so idle() runs only what is due now and
     * idle(n) also lets delayed posts fire.
     */
    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    fun texts(v: View): String =
        if (v is ViewGroup) (0 until v.childCount).joinToString("\n") { texts(v.getChildAt(it)) } else (v as? TextView)?.text?.toString() ?: ""
    fun screen(a: Activity) = texts(a.window.decorView)
    fun dialog() = ShadowDialog.getLatestDialog()
    fun dialogText() = texts(dialog().window!!.decorView)
    /**
     * nextStartedActivity consumes the intent, so each call sees the next activity started after
     * the one before.
     */
    fun started(a: Activity): Intent = shadowOf(a).nextStartedActivity
    /**
     * findViewsWithText matches on case-insensitive containment, so "PREMIUM" also hits a "PREMIUM
     * $2.99" button and the first match is clicked.
     */
    fun click(d: android.app.Dialog, text: String) =
        ArrayList<View>().also { d.window!!.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first().performClick()

    /** Watches the rewarded ad of an earn-points dialog, then presses apply once the hints have typed out. */
    fun earn(d: android.app.Dialog) {
        d.findViewById<View>(com.hack.launcher.system.R.id.btn_earn_points).performClick()
        idle(20)
        d.findViewById<View>(com.hack.launcher.system.R.id.btn_earn_points).performClick()
        idle()
    }
}
