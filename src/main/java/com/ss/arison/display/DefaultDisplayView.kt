/*
 * Puts the console output in a TextView inside a ScrollView added to the console container;
 * printLine appends and scrolls, and the setters restyle the text.
 */
package com.ss.arison.display

import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import com.hack.launcher.system.R
import com.ss.aris.open.console.impl.AdvanceConsole
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.console.base.IDisplayView
import indi.shinado.piping.pipes.PipeManager

/** The console's output: the init text, then one line per printLine, in a scrolling TextView. */
class DefaultDisplayView : IDisplayView {
    private var scroll: ScrollView? = null
    private var textView: TextView? = null

    override fun connect(activity: Activity, console: AdvanceConsole, pipeManager: PipeManager?, parent: ViewGroup) {
        // A null versionName falls back to 1.
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: "1"
        val tv = TextView(activity)
        // Each literal $v becomes the version; a null init text leaves the view empty.
        tv.text = InternalConfigs(activity).getInitText()?.replace("\$v", version)
        val sv = ScrollView(activity)
        sv.addView(tv)
        parent.findViewById<ViewGroup>(R.id.console_container).addView(sv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        textView = tv
        scroll = sv
    }

    override fun printLine(text: String) {
        // Lines printed before connect are dropped.
        val tv = textView ?: return
        // A newline goes only between lines, so the first line has no leading break.
        tv.append(if (tv.text.isEmpty()) text else "\n$text")
        // Posted so scrolling runs after the new text is laid out.
        scroll?.post { scroll?.fullScroll(View.FOCUS_DOWN) }
    }

    override fun setTypeface(tf: Typeface) {
        textView?.typeface = tf
    }

    override fun setTextColor(color: Int) {
        textView?.setTextColor(color)
    }

    override fun setTextSize(size: Int) {
        textView?.textSize = size.toFloat()
    }
}
