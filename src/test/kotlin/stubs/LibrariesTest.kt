/*
 * Robolectric tests that start the launcher's activities against the stub services, checking four
 * things: picking a keyboard style, the theme preload from the cloud table, the two-column apps
 * list, and the lucky wheel reward. idle(s) runs the main looper in 100 ms steps for s seconds
 * plus one step, so posted stub callbacks and animations move forward; home() builds Home and
 * idles once. After each test the cloud tables are emptied and Choreographer is unpaused, since
 * both are process-wide.
 */
package stubs

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import billing.EarnPointActivity
import cloud.store.CloudStore
import com.activeandroid.ActiveAndroid
import com.bluehomestudio.luckywheel.LuckyWheel
import com.hack.launcher.system.R
import com.ss.berris.home.Home
import com.ss.berris.impl.Configurations
import com.ss.berris.impl.PremiumPrefs
import com.ss.berris.store.EarnPointsFragment
import com.ss.berris.themes.Theme2
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class LibrariesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle(s: Int = 0) = repeat(s * 10 + 1) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    private fun home() = Robolectric.buildActivity(Home::class.java).setup().get().also { idle() }

    @After fun reset() {
        CloudStore.clear()
        ShadowChoreographer.setPaused(false)
    }

    @Test fun keyboardGridTapAppliesTappedStyle() {
        val home = home()
        PremiumPrefs(home).setPremium(true)
        home.selectKeyboardStyle()
        idle()
        val d = ShadowDialog.getLatestDialog()
        val rv = d.findViewById<RecyclerView>(R.id.recyclerView)
        val v = rv.getChildAt(3)
        val t = SystemClock.uptimeMillis()
        for (a in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, a, v.left + v.width / 2f, v.top + v.height / 2f, 0))
        assertEquals(3, Configurations(home).getKeyboardStyle())
        assertEquals(-883862500, Configurations(home).getKeyboardButtonColor())
        assertFalse(d.isShowing)
    }

    @Test fun preloadAsksForThemesNewerThanNewestCachedRowOfThisPackage() {
        ActiveAndroid.initialize(app)
        val now = System.currentTimeMillis()
        listOf(1500L to "com.ss.aris", 2000L to "com.ss.aris", 9000L to "other", now + 86400000 to "com.ss.aris")
            .forEach { (t, p) -> Theme2().apply { lastUpdateTime = t; packageName = p }.save() }
        listOf("old" to 1000L, "mid" to 1800L, "new" to 3000L).forEach { (id, t) ->
            CloudStore.rows("Themes").add(mutableMapOf("objectId" to id, "cPackageName" to "com.ss.aris",
                "updatedAt" to Date(t), "title" to id, "preview" to "p$id"))
        }
        home()
        assertEquals(3000L, Theme2.find("new")?.lastUpdateTime)
        assertNull(Theme2.find("mid"))
    }

    @Test fun appsResultsWrapTwoPerRow() {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        for (i in 1..5) shadowOf(app.packageManager).addResolveInfoForIntent(main, ResolveInfo().apply {
            nonLocalizedLabel = "app$i"
            activityInfo = ActivityInfo().apply { packageName = "p$i"; name = "p$i.A" }
        })
        val home = home()
        home.findViewById<View>(R.id.btn_apps).performClick()
        idle()
        val c = home.findViewById<ViewGroup>(R.id.console_container)
        val rv = (0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<RecyclerView>().single()
        val kids = (0 until rv.childCount).map { rv.getChildAt(it) }.sortedBy { rv.getChildAdapterPosition(it) }
        assertTrue(kids.size >= 5)
        kids.forEachIndexed { i, v ->
            assertEquals(kids[i - i % 2].top, v.top)
            assertEquals(i % 2 == 1, v.left > kids[0].left)
            if (i >= 2) assertTrue(v.top > kids[i - 2].top)
        }
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun wheelStopsOnDrawnSlotThenGrantsItsCoins() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        EarnPointsFragment.start(host, "t")
        val a = Robolectric.buildActivity(EarnPointActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val prefs = PremiumPrefs(a)
        val before = prefs.getPoints()
        a.onBackPressed()
        val d = ShadowDialog.getLatestDialog()
        val wheel = d.findViewById<LuckyWheel>(R.id.luckyWheel)
        ShadowChoreographer.setPaused(true) // frames follow the clock, so the spin takes its 4 s
        d.findViewById<View>(R.id.btn_go).performClick()
        idle(2)
        assertEquals(before, prefs.getPoints())
        assertTrue(d.isShowing)
        idle(3)
        assertFalse(d.isShowing)
        val colour = mapOf(10 to 0xffdc99, 15 to 0xffcd6e, 25 to 0xffbc3d, 50 to 0xffab0d)[prefs.getPoints() - before]!!
        val w = wheel.width
        val bmp = Bitmap.createBitmap(w, wheel.height, Bitmap.Config.ARGB_8888)
        wheel.draw(Canvas(bmp))
        assertEquals(colour or 0xff000000.toInt(), bmp.getPixel(w / 2, (wheel.height / 2 - minOf(w, wheel.height) * 0.135f).toInt()))
    }
}
