package indi.shinado.piping.console.io

import android.app.Activity
import android.graphics.Typeface
import android.view.ViewGroup
import com.ss.aris.open.console.impl.IInputView
import indi.shinado.piping.console.ConsoleHelper

/** The input method of the console: it feeds the typed keys to the input view. */
interface IOHelper {
    interface Configurable {
        fun setTypeface(tf: Typeface)
    }

    fun connect(activity: Activity, parent: ViewGroup, landscape: Boolean, inputView: IInputView?, consoleHelper: ConsoleHelper?)
    fun destroy()
}
