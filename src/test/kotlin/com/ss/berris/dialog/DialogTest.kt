/*
 * Checks on a Robolectric activity that DialogFactory.showProgress shows its title and body, and
 * that a GeneralDialog built through chained setters shows its string and icon resources. It also
 * checks that the confirm button runs its callback while the dialog is still showing and only then
 * dismisses it.
 */
package com.ss.berris.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hack.launcher.system.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogTest {
    @Test
    fun progressAndGeneralDialogsShowTextsAndRunButtonBeforeDismiss() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val p = DialogFactory.showProgress(a, "Title", "Body")
        assertTrue(p.isShowing)
        assertEquals("Title", p.findViewById<TextView>(R.id.progress_title).text.toString())
        assertEquals("Body", p.findViewById<TextView>(R.id.progress_content).text.toString())
        // Set inside the confirm callback, so the later assertion proves the callback ran before
        // the dialog was dismissed.
        var showingInCallback = false
        val g = GeneralDialog(a).setIcon(R.drawable.ic_done).setDialogTitle(R.string.points_recorded).setContent(R.string.points_recorded_content)
        g.setConfirmButton(R.string.ok) { showingInCallback = g.isShowing }.show()
        assertEquals(a.getString(R.string.points_recorded), g.findViewById<TextView>(R.id.dialog_title).text.toString())
        assertEquals(a.getString(R.string.points_recorded_content), g.findViewById<TextView>(R.id.dialog_content).text.toString())
        assertEquals(a.getString(R.string.ok), g.findViewById<TextView>(R.id.dialog_btn).text.toString())
        // Robolectric's drawable shadow records the resource id the drawable was created from, so
        // the icon is matched by id instead of by comparing bitmaps.
        assertEquals(R.drawable.ic_done, shadowOf(g.findViewById<ImageView>(R.id.dialog_icon).drawable).createdFromResId)
        g.findViewById<View>(R.id.dialog_btn).performClick()
        assertTrue(showingInCallback)
        assertFalse(g.isShowing)
    }
}
