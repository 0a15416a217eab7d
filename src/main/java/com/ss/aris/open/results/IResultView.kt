/*
 * Contract for a view of found pipes: setup attaches it to the console, show replaces the list,
 * and the setters restyle entries.
 */
package com.ss.aris.open.results

import android.app.Activity
import android.graphics.Typeface
import android.view.ViewGroup
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.entity.Pipe
import indi.shinado.piping.console.ConsoleHelper

interface IResultView {
    fun setup(activity: Activity, console: AdvanceConsole, consoleHelper: ConsoleHelper?, parent: ViewGroup)
    fun show(pipes: List<Pipe>)
    fun setTextColor(type: ITextureAris.ColorType, color: Int)
    fun setTypeface(tf: Typeface)
}
