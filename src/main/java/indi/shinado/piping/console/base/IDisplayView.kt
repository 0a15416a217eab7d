/*
 * Contract for an output view that attaches to an activity, its console, pipes and parent layout,
 * prints lines and takes font, colour and size settings.
 */
package indi.shinado.piping.console.base

import android.app.Activity
import android.graphics.Typeface
import android.view.ViewGroup
import com.ss.aris.open.console.impl.AdvanceConsole
import indi.shinado.piping.pipes.PipeManager

interface IDisplayView {
    fun connect(activity: Activity, console: AdvanceConsole, pipeManager: PipeManager?, parent: ViewGroup)
    fun setTypeface(tf: Typeface)
    fun printLine(text: String)
    fun setTextColor(color: Int)
    fun setTextSize(size: Int)
}
