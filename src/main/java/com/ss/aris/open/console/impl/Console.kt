package com.ss.aris.open.console.impl

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.aris.open.pipes.entity.Pipe

/** The console a pipe or view talks to; the launcher implements it. */
interface AdvanceConsole {
    interface ViewEventCallback {
        fun onViewClosed(): Boolean
        fun onFocusChange(hasFocus: Boolean)
    }

    fun displayOverlay(view: View, pipe: Pipe?, width: Int, height: Int, callback: ViewEventCallback?): Overlay
    fun displayViewInTerminal(view: View, pipe: Pipe): ITab
    fun onInputSubmitted(input: String?)
    fun onPipeSelected(pipe: Pipe)
    fun createLayoutManager(): RecyclerView.LayoutManager
    fun printLine(text: String)
    fun showResults(pipes: List<Pipe>)
}

interface IInputView {
    val input: String
    fun startTicking()
    fun stopTicking()
    fun type(s: String)
    fun delete()
    fun clear()
    fun submit()
}

interface ITab

/** A window over the desktop; close() removes it once its callback (if any) agrees. */
class Overlay(val view: View, private val callback: AdvanceConsole.ViewEventCallback?, private val onClosed: () -> Unit) {
    fun close() {
        if (callback?.onViewClosed() == false) return
        (view.parent as? ViewGroup)?.removeView(view)
        onClosed()
    }
}
