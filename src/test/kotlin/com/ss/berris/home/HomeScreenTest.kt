/*
 * Builds a Home directly, runs pending main-looper work, prints the visible view tree and checks
 * that the terminal and apps buttons exist. It does not use HomeTestBase, so it destroys its own
 * controller.
 */
package com.ss.berris.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hack.launcher.system.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Starts Home as the launcher would and prints what its screen shows (the README's start command). */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @Test
    fun startsWithTheConsoleDock() {
        val controller = Robolectric.buildActivity(Home::class.java).setup()
        val home = controller.get()
        ShadowLooper.idleMainLooper()
        val root = home.window.decorView
        print(root, "")
        assertNotNull(root.findViewById<View>(R.id.btn_terminal))
        assertNotNull(root.findViewById<View>(R.id.btn_apps))
        controller.destroy()
    }

    /**
     * Walks the tree depth first and skips each view that is not VISIBLE along with its whole
     * subtree. It prints only views that have a resource name or text, indenting two spaces per
     * level. getResourceEntryName throws for ids without a resource entry, and those views print
     * no name.
     */
    private fun print(v: View, indent: String) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id > 0) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" } else ""
        val text = (v as? TextView)?.text?.toString()?.let { " \"$it\"" } ?: ""
        if (id.isNotEmpty() || text.isNotEmpty()) println("$indent${v.javaClass.simpleName} $id$text")
        if (v is ViewGroup) for (i in 0 until v.childCount) print(v.getChildAt(i), "$indent  ")
    }
}
