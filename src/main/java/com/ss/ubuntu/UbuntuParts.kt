package com.ss.ubuntu

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.entity.Pipe
import indi.shinado.piping.pipes.IPipesLoader

interface IUbuntuTerminal {
    fun showTerminal(pipe: Pipe)
}

class UbuntuPipesLoader : IPipesLoader {
    override fun load(): List<BasePipe> = listOf(UbuntuTerminalPipe(80))
}

/** Feeds every touch to the detector and consumes it, so MOVE and UP (and so flings) arrive. */
class SwipeTouchListener(private val detector: GestureDetector) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        return true
    }
}

class OverlayCallback : AdvanceConsole.ViewEventCallback {
    override fun onViewClosed() = true

    override fun onFocusChange(hasFocus: Boolean) {}
}

class TerminalTab : ITab

object ReadyCallback : Runnable {
    override fun run() {}
}
