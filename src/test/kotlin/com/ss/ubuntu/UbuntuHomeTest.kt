/*
 * Drives the Home launcher activity under Robolectric through its Ubuntu-style desktop: dock
 * buttons, terminal windows with an on-screen keyboard, the app list, docked pipes, the settings
 * activity, EventBus styling events, swipes and pipe scripts. Each test gets a freshly set-up
 * activity in the @Before method and destroys it in @After. Helpers search the whole window tree,
 * so keyboard keys and list entries are clicked by their visible text, and nearly every action is
 * followed by a short looper advance so posted work has run before an assertion.
 */
package com.ss.ubuntu

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.internal.statusbar.IStatusBarService
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.hack.launcher.system.R
import com.ss.aris.open.console.functionality.ITextureAris.ColorType
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.impl.ScriptConvertor
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.StartPipeEvent
import com.ss.arison.events.TerminalFontChangeEvent
import com.ss.arison.events.TextColorEvent
import com.ss.arison.events.TextSizeEvent
import com.ss.berris.IUrlStarter
import com.ss.berris.configs.HomeConfigActivity
import com.ss.berris.configs.keyboard.DisplaySymbolsEvent
import com.ss.berris.configs.keyboard.KeyboardBackgroundColorEvent
import com.ss.berris.configs.keyboard.KeyboardButtonColorEvent
import com.ss.berris.configs.keyboard.KeyboardHeightEvent
import com.ss.berris.configs.keyboard.KeyboardTextColorEvent
import com.ss.berris.home.Home
import com.ss.berris.news.WebviewActivity
import indi.shinado.piping.bridge.IScriptExecutor
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowServiceManager
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UbuntuHomeTest {
    private val ctl = Robolectric.buildActivity(Home::class.java)
    private lateinit var home: Home

    @Before fun start() { home = ctl.setup().get(); idle() }
    @After fun stop() { ctl.pause().stop().destroy() }

    /**
     * Moves the paused main looper clock forward by ms milliseconds, 100 by default, running the
     * tasks that fall due.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun <T : View> v(id: Int): T = home.findViewById(id)
    /**
     * Depth-first walk of the view tree, root first; a view that is not a group contributes only
     * itself.
     */
    private fun all(r: View = home.window.decorView): List<View> =
        listOf(r) + ((r as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    /**
     * First TextView whose whole text equals t, or null; shows below matches a substring instead,
     * so it finds echoed lines such as "$ terminal".
     */
    private fun text(t: String) = all().filterIsInstance<TextView>().firstOrNull { it.text.toString() == t }
    private fun shows(t: String) = all().any { (it as? TextView)?.text?.contains(t) == true }
    private fun click(t: String) { text(t)!!.performClick(); idle() }
    private fun click(id: Int) { v<View>(id).performClick(); idle() }
    /**
     * Each open window is a child of this placeholder, so the count is the number of open windows.
     */
    private fun windows() = v<ViewGroup>(R.id.new_window_place_holder).childCount
    /**
     * nextStartedActivity removes the Intent it returns, so each call yields the following start,
     * or null when none is left.
     */
    private fun started() = shadowOf(home).nextStartedActivity?.component?.className
    private fun post(e: Any) { EventBus.getDefault().post(e); idle() }
    /**
     * Clicks one key per character, then ENTER; "zq" taps z, q and ENTER.
     */
    private fun type(s: String) = (s.map { it.toString() } + "ENTER").forEach { click(it) }

    /**
     * Sends down, two moves and up 10 ms apart at x 100, with y stepping 100 px per event: dir 1
     * goes 200, 300, 400, 500 (a downward swipe), dir -1 goes 200, 100, 0, -100.
     */
    private fun fling(dir: Int) {
        val sv = v<View>(R.id.swipe_view)
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEachIndexed { i, a ->
            sv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, a, 100f, 200f + dir * i * 100f, 0))
        }
        idle()
    }

    @Test fun terminalOpensTakesInputListsAndCloses() {
        click(R.id.btn_terminal)
        assertEquals(1, windows())
        "terminal".forEach { click(it.toString()) }
        assertEquals("terminal", v<TextView>(R.id.inputDisplay).text.toString())
        click("ENTER")
        assertTrue(shows("$ terminal"))
        assertNotNull(text("terminal")) // pipe 80 listed
        // Tapping the dock button again closes the window, removes its input view and hides the
        // dock indicator.
        click(R.id.btn_terminal)
        assertEquals(0, windows())
        assertNull(home.findViewById<View>(R.id.inputDisplay))
        assertEquals(View.GONE, v<View>(R.id.btn_terminal).findViewById<View>(R.id.item_dock_indicator).visibility)
        click(R.id.btn_terminal)
        assertEquals(1, windows())
    }

    @Test fun appsButtonListsAndStartsAnApp() {
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = "org.notes"; name = "org.notes.Main"
                applicationInfo = ApplicationInfo().apply { packageName = "org.notes" }
            }
            nonLocalizedLabel = "Notes"
        }
        // Registers a launcher entry labelled Notes so the app list has an entry to show and
        // start.
        shadowOf(home.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info)
        click(R.id.btn_apps)
        click("Notes")
        assertEquals("org.notes.Main", started())
    }

    @Test fun dockedPipesRun() {
        val dock = v<ViewGroup>(R.id.bottom_dock_view)
        // Dock children from index 2 onward are the pipe items, each tagged with its Pipe.
        val items = (2 until dock.childCount).map { dock.getChildAt(it) }
        assertEquals(listOf(10, 105, 16), items.map { (it.tag as Pipe).id }) // 6 has no pipe
        items[0].performClick(); idle()
        assertEquals(HomeConfigActivity::class.java.name, started())
        items[1].performClick(); idle()
        val loading = v<View>(R.id.loading_wallpaper_view)
        assertEquals(View.VISIBLE, loading.visibility)
        // Polls with real sleeps as well as looper advances, at most 100 rounds of 20 ms, until
        // the loading view hides.
        repeat(100) { if (loading.visibility == View.VISIBLE) { Thread.sleep(20); idle() } }
        assertEquals(View.GONE, loading.visibility)
        val wallpaper = shadowOf(WallpaperManager.getInstance(home)).getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        // Robolectric's recorded drawing description of the wallpaper bitmap must include a fill
        // with this colour.
        assertTrue(shadowOf(wallpaper).description.contains("draw color ${0xFF300A24.toInt()}"))
        val old = home.mRemoteActivity
        items[2].performClick(); idle()
        // Pipe 16 swaps in a different remote activity, and the dock is rebuilt with five
        // children.
        assertNotSame(old, home.mRemoteActivity)
        assertEquals(5, v<ViewGroup>(R.id.bottom_dock_view).childCount)
    }

    @Test fun settingsRowsColourTheKeyboardAndTurnSwipesOff() {
        var shade = 0
        // A proxy status bar service counts expandNotificationsPanel calls in shade and returns
        // null for every call.
        val bar = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IStatusBarService::class.java)) { _, m, _ ->
            if (m.name == "expandNotificationsPanel") shade++; null
        } as IStatusBarService
        ShadowServiceManager.addBinderService(Context.STATUS_BAR_SERVICE, IStatusBarService::class.java, bar)
        click(R.id.btn_terminal)
        val dock = v<ViewGroup>(R.id.bottom_dock_view)
        (2 until dock.childCount).map { dock.getChildAt(it) }.first { (it.tag as Pipe).id == 10 }.performClick()
        // The Intent started by pipe 10 is turned into a running settings activity so its rows can
        // be tapped.
        val settings = Robolectric.buildActivity(HomeConfigActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val rv = all(settings.window.decorView).filterIsInstance<RecyclerView>().single()
        // Finds a settings row by its title resource, scrolls to it and lays the list out so the
        // row's holder exists before clicking it.
        fun tap(title: Int) {
            val i = settings.adapter.data.indexOfFirst { it.titleRes == title }
            rv.scrollToPosition(i); rv.measure(0, 0); rv.layout(0, 0, 480, 4000)
            rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        }
        // Taps the row, then picks list item option in the choice dialog it opens.
        fun choose(title: Int, option: Int) {
            tap(title)
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, option, 0)
        }
        choose(R.string.title_config_keyboard_background, 3)
        choose(R.string.title_config_keyboard_button_color, 2)
        idle()
        // Background option 3 and button option 2 must show as these two colours on the open
        // keyboard.
        assertEquals(0xFF99CC00.toInt(), (v<ViewGroup>(R.id.keyboard_container).background as ColorDrawable).color)
        assertEquals(0xFF33B5E5.toInt(), (text("q")!!.background as GradientDrawable).color!!.defaultColor)
        click(R.id.btn_terminal)
        // With the terminal closed, a downward swipe expands the notification shade once.
        fling(1)
        assertEquals(1, shade)
        // This row turns the swipe-down gesture off, so the next downward fling leaves the count
        // at 1.
        tap(R.string.title_config_swipe_down)
        fling(1)
        assertEquals(1, shade)
    }

    @Test fun scriptsRunTheirPipes() {
        (home.mRemoteActivity as IScriptExecutor).execute(ScriptConvertor.getScript(80, "")); idle()
        // Running pipe 80's script opens a window, and a StartPipeEvent for pipe 10 starts
        // settings as the dock item does.
        assertEquals(1, windows())
        post(StartPipeEvent(ScriptConvertor.getScript(10, "")))
        assertEquals(HomeConfigActivity::class.java.name, started())
    }

    @Test fun keyboardAndTextSettingsShow() {
        click(R.id.btn_terminal)
        post(KeyboardTextColorEvent(Color.RED)); post(KeyboardButtonColorEvent(Color.BLUE))
        post(KeyboardBackgroundColorEvent(Color.GREEN)); post(DisplaySymbolsEvent(true)); post(KeyboardHeightEvent(100))
        val key = text("q")!!
        assertEquals(Color.RED, key.currentTextColor)
        assertEquals(Color.BLUE, (key.background as GradientDrawable).color!!.defaultColor)
        val kb = v<ViewGroup>(R.id.keyboard_container)
        assertEquals(Color.GREEN, (kb.background as ColorDrawable).color)
        assertNotNull(text("1"))
        val d = home.resources.displayMetrics
        // Keyboard height arrives in dp: 100 becomes 100 * density px, so 100 at density 1 and 200
        // at density 2.
        assertEquals((100 * d.density).toInt(), kb.getChildAt(0).layoutParams.height)
        post(TextColorEvent(ColorType.BASE, Color.YELLOW)); post(TextSizeEvent(20))
        val input = v<TextView>(R.id.inputDisplay)
        assertEquals(Color.YELLOW, input.currentTextColor)
        // Text size 20 is in sp, so the view reports 20 * scaledDensity px, within 0.01.
        assertEquals(20 * d.scaledDensity, input.textSize, 0.01f)
    }

    @Test fun gesturesAct() {
        fling(-1)
        assertEquals(1, windows()) // up: the apps pipe lists in the terminal
        click(R.id.btn_terminal)
        fling(1)
        assertEquals(0, windows()) // down: the shade, failing quietly here
        // A lone ACTION_DOWN held for a second without an up acts as a long press, which opens
        // settings.
        val t = SystemClock.uptimeMillis()
        v<View>(R.id.swipe_view).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 200f, 0))
        idle(1000)
        assertEquals(HomeConfigActivity::class.java.name, started())
    }

    @Test fun disabledSwipeDoesNothing() {
        // With the upward swipe off, the fling that opened a window in gesturesAct opens none.
        InternalConfigs(home).setSwipeEnabled("up", false)
        fling(-1)
        assertEquals(0, windows())
    }

    @Test fun unknownInputAndScriptAreReported() {
        click(R.id.btn_terminal)
        type("zq")
        assertTrue(shows("zq: command not found"))
        (home.mRemoteActivity as IScriptExecutor).execute("pipe://id=999"); idle()
        // An id with no pipe is reported with the script text itself.
        assertTrue(shows("pipe://id=999: no such pipe"))
    }

    @Test fun scriptsParse() {
        assertNull(PRI.parse("http://x"))
        assertNull(PRI.parse("pipe://id=x"))
        val pri = PRI.parse(ScriptConvertor.getScript(105, "a b&extra=c"))!!
        assertEquals(105, pri.id)
        // Everything after the id survives into value, spaces and "&extra=" included.
        assertEquals("a b&extra=c", pri.value)
    }

    @Test fun fontChangesAndLinksOpen() {
        post(TerminalFontChangeEvent("fonts/terminal.ttf"))
        // A font change with no terminal open must not make EventBus log a failed dispatch.
        assertTrue(ShadowLog.getLogsForTag("EventBus").none { it.msg.startsWith("Could not dispatch") })
        click(R.id.btn_terminal)
        post(TerminalFontChangeEvent("fonts/terminal.ttf"))
        // Once the terminal is open, its input uses the very Typeface instance UbuntuHome holds.
        assertSame((home.mRemoteActivity as UbuntuHome).getTypeface(), v<TextView>(R.id.inputDisplay).typeface)
        (home.mRemoteActivity as IUrlStarter).start("https://example.org")
        // Starting a URL through the home's IUrlStarter opens the in-app web view activity.
        assertEquals(WebviewActivity::class.java.name, started())
    }
}
