/*
 * Robolectric tests for redeeming premium codes against Premium rows in the in-memory cloud store.
 * premium() seeds a row from key-value pairs, and assertFailed redeems a code through Home and
 * checks both the failure message with its reason and that premium stays off. A signed-out redeem
 * goes through sign-in, then binds the code to the new user and this package; codes owned by
 * another user, or non-VIP codes for another package, fail. After each test the store is cleared
 * and EventBus's default instance is reset by reflection, so the next getDefault builds a fresh
 * bus.
 */
package com.ss.berris.accounts

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cloud.store.CloudStore
import com.hack.launcher.system.R
import com.ss.berris.home.Home
import com.ss.berris.impl.PremiumPrefs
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

@RunWith(RobolectricTestRunner::class)
class RedeemTest {
    private val app = RuntimeEnvironment.getApplication()
    private val home = Robolectric.buildActivity(Home::class.java).setup().get()
    private fun idle() = ShadowLooper.idleMainLooper()
    private fun dialog() = ShadowDialog.getLatestDialog() as Dialog
    private fun premium(vararg kv: Pair<String, Any?>) = CloudStore.save("Premium", mapOf(*kv)) {}

    private fun assertFailed(code: String, reason: Int) {
        home.redeem(code); idle()
        // The expected text is the failed-hint string filled with the reason string, read from the
        // dialog's standard message view.
        assertEquals(app.getString(R.string.redeem_premium_failed_hint, app.getString(reason)),
            dialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertFalse(PremiumPrefs(app).isPremium())
    }

    @After fun tearDown() {
        CloudStore.clear()
        EventBus::class.java.getDeclaredField("defaultInstance").run { isAccessible = true; set(null, null) }
    }

    @Test
    fun unclaimedCodeIsBoundToTheUserWhoSignsInOnTheWay() {
        // C1 has no userId yet, so whoever redeems it claims it.
        premium("code" to "C1", "isVIP" to false)
        val r = PremiumRedeemer(home)
        r.showRedeemDialog {}
        dialog().run {
            findViewById<EditText>(R.id.redeem_code_input).setText("C1")
            findViewById<View>(R.id.btn_go_redeem).performClick()
        }
        idle()
        // Redeeming while signed out starts the login screen; signIn completes it and the
        // redemption then finishes.
        signIn(shadowOf(home).nextStartedActivity)
        assertTrue(PremiumPrefs(app).isPremium())
        val id = UserManager(app).getUser()!!.id
        assertEquals(id, CloudStore.rows("Users").single()["objectId"])
        // The claimed row now holds the new user's id and this app's package.
        CloudStore.rows("Premium").single().run { assertEquals(id, get("userId")); assertEquals(app.packageName, get("packageName")) }
        assertNotNull(dialog().findViewById<View>(R.id.btn_ok))
        // With premium reset, the same user redeems C1 again, as the row is now theirs.
        PremiumPrefs(app).setPremium(false)
        home.redeem("C1"); idle()
        assertTrue(PremiumPrefs(app).isPremium())
    }

    @Test
    fun unknownForeignAndOtherPackageCodesFail() {
        UserManager(app).login(UserInfo("u1", "e", "Neo", "p"))
        // C2 belongs to u2; C3 and C4 belong to u1 under another package and differ only in isVIP.
        premium("code" to "C2", "userId" to "u2", "isVIP" to true)
        premium("code" to "C3", "userId" to "u1", "packageName" to "other.app", "isVIP" to false)
        premium("code" to "C4", "userId" to "u1", "packageName" to "other.app", "isVIP" to true)
        idle()
        assertFailed("NOPE", R.string.redeem_code_not_found)
        assertFailed("C2", R.string.redeem_user_not_matched)
        assertFailed("C3", R.string.redeem_package_not_matched)
        // A VIP code redeems even though its package differs.
        home.redeem("C4"); idle()
        assertTrue(PremiumPrefs(app).isPremium())
    }
}
