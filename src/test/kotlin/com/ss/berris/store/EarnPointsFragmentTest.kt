/*
 * Drives the earn-points screen under Robolectric: each test seeds local points, opens
 * EarnPointActivity from the Intent that EarnPointsFragment.start fires on a bare host activity,
 * then taps dialogs and list rows. Results are checked in PremiumPrefs, InternalConfigs, the
 * screen's views and the in-memory CloudStore tables, which are emptied after every test so rows
 * do not carry over.
 */
package com.ss.berris.store

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import billing.EarnPointActivity
import cloud.store.CloudStore
import com.hack.launcher.system.R
import com.ss.aris.ThemeConfigs
import com.ss.aris.open.console.functionality.ITextureAris.ColorType
import com.ss.berris.accounts.signIn
import com.ss.berris.impl.PremiumPrefs
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.config.InternalConfigs
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EarnPointsFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Moves the main looper clock forward by s seconds, six by default, running each task that
     * falls due, so delayed callbacks finish before an assertion.
     */
    private fun idle(s: Long = 6) = ShadowLooper.idleMainLooper(s, java.util.concurrent.TimeUnit.SECONDS)
    private fun dialog() = ShadowDialog.getLatestDialog() as Dialog

    /**
     * Points are added before the screen exists so it reads them on creation; the host only serves
     * to capture the started Intent, and the returned controller has already been idled.
     */
    private fun start(points: Int) = PremiumPrefs(app).addPoints(points).let {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        EarnPointsFragment.start(host, "t")
        Robolectric.buildActivity(EarnPointActivity::class.java, shadowOf(host).nextStartedActivity).setup().also { idle() }
    }

    /**
     * Scrolls to the row and forces a 480 by 4000 layout so its holder is bound; the !! fails the
     * test if position i still has no holder.
     */
    private fun row(a: EarnPointActivity, i: Int): View {
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        rv.scrollToPosition(i); rv.measure(0, 0); rv.layout(0, 0, 480, 4000)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    @After fun tearDown() = CloudStore.clear()

    @Test
    fun adGrantsTenPointsUnlocksLevelAndSavesUsersRow() {
        // Logs in first so the user's points and the Users row can be checked as well as the local
        // ones.
        UserManager(app).login(UserInfo("u1", "e", "n", "p"))
        val c = start(10)
        val a = c.get()
        dialog().findViewById<View>(R.id.btn_go).performClick() // first-time explanation: watch
        idle()
        // 10 seeded plus 10 from the ad gives 20.
        assertEquals(20, PremiumPrefs(app).getPoints())
        assertEquals(20, UserManager(app).getUser()!!.getPoints(app))
        assertEquals("20", a.findViewById<android.widget.TextView>(R.id.number_animation_tv).text.toString())
        // At 20 points only the first level shows its apply button.
        assertEquals(View.VISIBLE, row(a, 0).findViewById<View>(R.id.btn_apply).visibility)
        assertNotEquals(View.VISIBLE, row(a, 1).findViewById<View>(R.id.btn_apply).visibility)
        c.pause().stop().destroy()
        assertEquals(20, CloudStore.rows("Users").single { it["objectId"] == "u1" }["points"])
    }

    @Test
    fun unlockedLevelsApplyThemeKeyboardAndPasswordThenBackCloses() {
        // 150 points is enough for the first three levels to show the apply buttons clicked below.
        val a = start(150).get()
        row(a, 0).findViewById<View>(R.id.btn_apply).performClick()
        val configs = InternalConfigs(app)
        assertEquals(ThemeConfigs().themeColor, configs.getTextColor(ColorType.THEME, 0))
        assertEquals(ThemeConfigs().appColor, configs.getTextColor(ColorType.APP, 0))
        row(a, 1).findViewById<View>(R.id.btn_apply).performClick()
        dialog().findViewById<View>(R.id.keyboard_blue).performClick()
        assertEquals(5, configs.getKeyboardStyle())
        row(a, 2).findViewById<View>(R.id.btn_apply).performClick()
        // The list sits as the second child of the first child of the dialog's content view.
        val rv = (dialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1) as RecyclerView
        // Lays out the list and taps its first row; the first call leads to the password entry
        // dialog, the second clears the password.
        fun toggle() { rv.measure(0, 0); rv.layout(0, 0, 480, 2000); rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick(); idle() }
        toggle()
        assertEquals(3, rv.adapter!!.itemCount)
        (dialog() as AlertDialog).run {
            (findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as EditText).setText("1234")
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        idle()
        assertEquals("1234", configs.getPwd())
        // Toggling again shrinks the list back to one row and leaves an empty password.
        toggle()
        assertEquals(1, rv.adapter!!.itemCount)
        assertEquals("", configs.getPwd())
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun backSpinsWheelForCoinsThenSecondVideoAsksToLogInAndRecordsThePoints() {
        val c = start(0)
        val a = c.get()
        // With zero points, back opens the wheel dialog instead of closing, and its go button
        // spins it.
        a.onBackPressed()
        dialog().findViewById<View>(R.id.btn_go).performClick()
        idle()
        // The prize must be one of the wheel's four slot values.
        assertTrue(PremiumPrefs(app).getPoints() in listOf(10, 15, 25, 50))
        a.findViewById<View>(R.id.btn_earn_points).performClick()
        idle()
        // After the second video, back shows a login prompt and keeps the activity open.
        a.onBackPressed()
        assertFalse(a.isFinishing)
        dialog().findViewById<View>(R.id.btn_login).performClick()
        // signIn consumes the sign-in Intent that the login button started.
        signIn(shadowOf(a).nextStartedActivity)
        assertEquals(app.getString(R.string.points_recorded), dialog().findViewById<TextView>(R.id.dialog_title).text.toString())
        c.pause().stop().destroy()
        assertEquals(PremiumPrefs(app).getPoints(), CloudStore.rows("Users").single()["points"])
    }
}
