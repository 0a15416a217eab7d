/*
 * Robolectric tests for the agent card on HomeConfigActivity and the profile screen in
 * TerminalActivity that its more button opens. card() registers one theme app answering the theme
 * start intent, adds 30 points and opens the config screen, so the card's counts and the
 * installed-theme list have known input. The first test checks that the signed-out card leads to
 * login and, once signed in, copies the invitation code; the second checks theme launching, badge
 * images and dialogs, sharing and sign-out. EventBus's default instance is cleared by reflection
 * after each test so a fresh bus serves the next.
 */
package com.ss.berris.agent

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hack.launcher.system.R
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.configs.HomeConfigActivity
import com.ss.berris.impl.PremiumPrefs
import com.ss.berris.terminal.TerminalActivity
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AgentProfileTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Reads which drawable resource an ImageView was loaded from, to tell a badge's coloured and
     * gray images apart.
     */
    private fun res(v: View, id: Int) = shadowOf(v.findViewById<ImageView>(id).drawable).createdFromResId

    private fun card(): HomeConfigActivity {
        // The theme is found by this action with the DEFAULT category, the same pair ThemeLink's
        // intent carries.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent("com.ss.aris.start").addCategory(Intent.CATEGORY_DEFAULT),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply {
                packageName = "com.theme.one"; name = "Main"; nonLocalizedLabel = "Theme One"
                applicationInfo = ApplicationInfo().apply { packageName = "com.theme.one" } } })
        PremiumPrefs(app).addPoints(30)
        // Idling after setup lets posted loading fill the card before it is read.
        return Robolectric.buildActivity(HomeConfigActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    @After fun tearDown() = EventBus::class.java.getDeclaredField("defaultInstance").run { isAccessible = true; set(null, null) }

    @Test
    fun agentCardSignsInThenCopiesInvitationCode() {
        val a = card()
        val v = a.window.decorView
        // Signed out, the name shows the login label and tapping the info group opens
        // LoginActivity.
        assertEquals(app.getString(R.string.login), text(v, R.id.agent_name))
        assertEquals("1", text(v, R.id.agent_collections_tv))
        assertEquals("30", text(v, R.id.agent_points_tv))
        assertEquals("150", text(v, R.id.agent_exp_tv)) // one theme app + the home badge
        v.findViewById<View>(R.id.agent_info_group).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        UserManager(app).login(UserInfo("u1", "e", "Neo", "").apply { invitationCode = "CODE1234" })
        // Nothing is rebuilt between the login and this check, so the card picks up the new user
        // on its own.
        assertEquals("Neo", text(v, R.id.agent_name))
        v.findViewById<View>(R.id.agent_info_group).performClick()
        // Signed in, the same tap copies the invitation code to the clipboard and toasts
        // user_id_copied.
        assertEquals("CODE1234", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals(app.getString(R.string.user_id_copied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun profileListsThemesBadgesSharesAndSignsOut() {
        UserManager(app).login(UserInfo("u1", "e", "Neo", "").apply { invitationCode = "CODE1234" })
        PremiumPrefs(app).setPremium(true)
        val home = card()
        home.window.decorView.findViewById<View>(R.id.btn_more).performClick()
        // The more button starts TerminalActivity, which is built from that started intent.
        val c = Robolectric.buildActivity(TerminalActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val a = c.get(); ShadowLooper.idleMainLooper()
        val v = a.window.decorView
        val themes = v.findViewById<ViewGroup>(R.id.installed_themes_group)
        // The one registered theme app is a single row; tapping it sends the theme start action to
        // its package.
        assertEquals(1, themes.childCount)
        assertEquals("Theme One", text(themes, R.id.app_name))
        themes.getChildAt(0).performClick()
        shadowOf(a).nextStartedActivity.run { assertEquals("com.ss.aris.start", action); assertEquals("com.theme.one", `package`) }
        // Premium shows its coloured badge while VIP and the first collector badge stay gray.
        assertEquals(R.drawable.badge_premium, res(v, R.id.badge_premium))
        assertEquals(R.drawable.badge_vip_gray, res(v, R.id.badge_vip))
        assertEquals(R.drawable.badge_collector_1_gray, res(v, R.id.badge_collector_1))
        // The home badge's dialog shows its description, and its button closes the dialog and
        // opens home settings.
        v.findViewById<View>(R.id.badge_home).performClick()
        val d = ShadowDialog.getLatestDialog() as Dialog
        assertEquals(app.getString(R.string.badge_desc_home), text(d.window!!.decorView, R.id.badge_text))
        d.findViewById<View>(R.id.badge_button).performClick()
        assertFalse(d.isShowing)
        assertEquals(android.provider.Settings.ACTION_HOME_SETTINGS, shadowOf(a).nextStartedActivity.action)
        v.findViewById<View>(R.id.btn_share).performClick()
        // Sharing opens a chooser and turns hasBadgeThirtyTwo on.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).nextStartedActivity.action)
        assertTrue(PremiumPrefs(app).hasBadgeThirtyTwo())
        v.findViewById<View>(R.id.btn_sign_out).performClick()
        // Signing out clears the user, finishes the profile screen and returns the card's name to
        // the login label.
        assertNull(UserManager(app).getUser())
        assertTrue(a.isFinishing)
        assertEquals(app.getString(R.string.login), text(home.window.decorView, R.id.agent_name))
    }
}
