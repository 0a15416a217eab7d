package core.launcher.widget

import com.ss.aris.open.widget.ArisWidget

object WidgetHolder {
    /** No desktop widget is bundled. */
    fun createWidget(): ArisWidget? = null
}
