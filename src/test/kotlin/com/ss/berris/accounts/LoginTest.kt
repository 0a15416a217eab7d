/*
 * Robolectric tests for signing in through LoginActivity's ProfileDialog, plus two helpers other
 * tests reuse. pick clicks a view that starts an activity for result and answers it with a given
 * URI; signIn uses it to create a new user with a name and picture. The tests check that a new
 * profile needs a picture before it logs in and writes a Users row, and that an existing profile
 * is updated locally without writing a row. Storage read permission is granted before each test,
 * and the cloud store is cleared after it.
 */
package com.ss.berris.accounts

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cloud.store.CloudStore
import com.hack.launcher.system.R
import com.ss.berris.agent.ProfileDialog
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Taps [pick] and answers the picker with [uri]. */
fun pick(a: Activity, pick: View, uri: String) {
    // The click must start an activity for result, or the next line finds none; receiveResult then
    // delivers RESULT_OK with the URI as the picker's answer.
    pick.performClick()
    val req = shadowOf(a).nextStartedActivityForResult
    shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(Uri.parse(uri)))
}

/** Signs in as a new user on the LoginActivity that [intent] starts: a name and a picked picture in ProfileDialog. */
fun signIn(intent: Intent) {
    // Granted before the activity starts, as the LoginTest @Before does, so the picture pick goes
    // through.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    val a = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    // setup shows the profile dialog right away, so it is the latest dialog.
    val d = ShadowDialog.getLatestDialog() as ProfileDialog
    d.findViewById<EditText>(R.id.user_name_input).setText("Neo")
    pick(a, d.findViewById(R.id.user_profile), "content://pics/1")
    d.findViewById<View>(R.id.btn_go).performClick()
    // Idling lets the posted login work finish before callers read the user.
    ShadowLooper.idleMainLooper()
}

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    private fun dialog() = ShadowDialog.getLatestDialog() as ProfileDialog

    @Before fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    @After fun tearDown() = CloudStore.clear()

    @Test
    fun newProfileNeedsPictureThenLogsInAndWritesUsersRow() {
        val a = login()
        val d = dialog()
        d.findViewById<EditText>(R.id.user_name_input).setText("Neo")
        // A name without a picture only toasts profile_not_set and logs nobody in.
        d.findViewById<View>(R.id.btn_go).performClick()
        assertEquals(app.getString(R.string.profile_not_set), ShadowToast.getTextOfLatestToast())
        assertNull(UserManager(app).getUser())
        pick(a, d.findViewById(R.id.user_profile), "content://pics/1")
        d.findViewById<View>(R.id.btn_go).performClick()
        ShadowLooper.idleMainLooper()
        // Login keeps the picked URI as the picture and gives the user an 8-character invitation
        // code.
        val u = UserManager(app).getUser()!!
        assertEquals("Neo", u.nickName)
        assertEquals("content://pics/1", u.profilePic)
        assertEquals(8, u.invitationCode.length)
        // Exactly one Users row is written, keyed by the user id and holding the same code.
        val row = CloudStore.rows("Users").single()
        assertEquals(u.invitationCode, row["invitationCode"])
        assertEquals(u.id, row["objectId"])
        // A finished login closes the activity.
        assertTrue(a.isFinishing)
    }

    @Test
    fun existingProfileIsUpdatedAndNameCardSetsPicture() {
        // An existing profile fills the dialog, and renaming keeps its id and invitation code.
        UserManager(app).login(UserInfo("u1", "e", "Old", "p1").apply { invitationCode = "CODE1234" })
        login()
        val d = dialog()
        assertEquals("Old", d.findViewById<EditText>(R.id.user_name_input).text.toString())
        d.findViewById<EditText>(R.id.user_name_input).setText("New")
        d.findViewById<View>(R.id.btn_go).performClick()
        UserManager(app).getUser()!!.run { assertEquals("New", nickName); assertEquals("u1", id); assertEquals("CODE1234", invitationCode) }
        val a = login()
        // Created directly on a fresh LoginActivity, this dialog's go button first picks a
        // picture, after which it reads share and reselect appears.
        val card = ProfileDialog(a, UserManager(app).getUser(), 3, 1).apply { show() }
        pick(a, card.findViewById(R.id.btn_go), "content://pics/2")
        assertEquals(app.getString(R.string.share), card.findViewById<TextView>(R.id.btn_go).text.toString())
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.btn_reselect).visibility)
        card.findViewById<View>(R.id.btn_go).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("content://pics/2", UserManager(app).getUser()!!.profilePic)
        // Saving the new picture this way writes no Users row.
        assertTrue(CloudStore.rows("Users").isEmpty())
    }
}
