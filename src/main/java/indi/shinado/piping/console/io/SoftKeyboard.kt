/*
 * Builds an on-screen keyboard into a container view and passes each key press to the connected
 * input view. connect stores the container, input view and feedback helper and calls build, which
 * clears the container and lays out rows of Buttons from the stored keyboard settings. setTypeface
 * stores a font and rebuilds so every key gets it. A key's click plays feedback, then types,
 * deletes or submits on the input view. destroy empties the container and drops it, so a later
 * build or setTypeface does nothing until connect runs again.
 */
package indi.shinado.piping.console.io

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.LinearLayout
import com.ss.aris.open.console.impl.IInputView
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.console.ConsoleHelper
import indi.shinado.piping.utils.DisplayUtil

/** A grid of key buttons built into the keyboard container, styled from the stored keyboard settings. */
class SoftKeyboard(private val configs: InternalConfigs) : IOHelper, IOHelper.Configurable {
    private var parent: ViewGroup? = null
    private var inputView: IInputView? = null
    private var helper: ConsoleHelper? = null
    private var font: Typeface? = null

    override fun connect(activity: Activity, parent: ViewGroup, landscape: Boolean, inputView: IInputView?, consoleHelper: ConsoleHelper?) {
        this.parent = parent
        this.inputView = inputView
        helper = consoleHelper
        build()
    }

    fun build() {
        // With no container, before connect or after destroy, there is nothing to build, so it
        // returns quietly.
        val p = parent ?: return
        val ctx = p.context
        // Clearing first lets build run again, e.g. after a font change, without stacking a second
        // grid under the first.
        p.removeAllViews()
        p.setBackgroundColor(configs.getKeyboardBackground())
        // Layout value 1 picks alphabetical rows; any other value picks QWERTY.
        val letters = if (configs.getKeyboardLayout() == 1) ABC else QWERTY
        // The digit row, when enabled, goes above the letters, so the grid has 5 rows instead of 4
        // once the DEL, SPACE and ENTER row is added below.
        val rows = (if (configs.isDisplaySymbols()) listOf(SYMBOLS) else emptyList<String>()) + letters
        val grid = LinearLayout(ctx)
        grid.orientation = LinearLayout.VERTICAL
        (rows.map { r -> r.map { it.toString() } } + listOf(listOf(DEL, SPACE, ENTER))).forEach { row ->
            val line = LinearLayout(ctx)
            // Each key gets width 0 and a weight, so keys share their row's width: in the bottom
            // row SPACE weighs 4 and DEL and ENTER 1 each, so SPACE takes 4/6 of it.
            row.forEach { k ->
                val lp = LinearLayout.LayoutParams(0, MATCH_PARENT, if (k == SPACE) 4f else 1f)
                lp.setMargins(2, 2, 2, 2)
                line.addView(key(ctx, k), lp)
            }
            // Height 0 with weight 1 shares the grid's height equally among the rows.
            grid.addView(line, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        }
        // The stored height is in dp and is scaled to whole pixels; e.g. 200 dp on a density-2
        // screen gives 400 px.
        p.addView(grid, ViewGroup.LayoutParams(MATCH_PARENT, DisplayUtil.dip2px(ctx, configs.getKeyboardHeight().toFloat()).toInt()))
    }

    /**
     * Clearing the Button's minimum sizes, padding and all-caps lets small weighted cells show the
     * key label exactly as given.
     */
    private fun key(ctx: Context, k: String) = Button(ctx).apply {
        text = k
        isAllCaps = false
        minWidth = 0
        minimumWidth = 0
        minHeight = 0
        minimumHeight = 0
        setPadding(0, 0, 0, 0)
        setTextColor(configs.getKeyboardTextColor())
        // The style number sets the roundness of the keys.
        background = GradientDrawable().apply {
            setColor(configs.getKeyboardButtonColor())
            // The style number is read as dp and scaled, so 0 gives square keys and 8 on a
            // density-2 screen gives a 16 px radius.
            cornerRadius = DisplayUtil.dip2px(ctx, configs.getKeyboardStyle().toFloat())
        }
        // The font is set only after setTypeface; until then the Button keeps its default
        // typeface.
        font?.let { typeface = it }
        setOnClickListener { press(k) }
    }

    private fun press(k: String) {
        // Feedback comes before the action and still happens when no input view is connected.
        helper?.keyPressed(configs.isKeyboardVibrate(), configs.isKeyboardSoundEffect())
        when (k) {
            DEL -> inputView?.delete()
            ENTER -> inputView?.submit()
            // The SPACE key types one space; letter and digit keys type their own label.
            SPACE -> inputView?.type(" ")
            else -> inputView?.type(k)
        }
    }

    /**
     * The font is kept, so a later connect builds keys in it.
     */
    override fun destroy() {
        parent?.removeAllViews()
        parent = null
        inputView = null
    }

    override fun setTypeface(tf: Typeface) {
        font = tf
        build()
    }

    /**
     * DEL, SPACE and ENTER are both button labels and the cases press matches, so changing one
     * changes both.
     */
    companion object {
        const val DEL = "DEL"
        const val SPACE = "SPACE"
        const val ENTER = "ENTER"
        private const val SYMBOLS = "1234567890"
        private val QWERTY = listOf("qwertyuiop", "asdfghjkl", "zxcvbnm")
        private val ABC = listOf("abcdefghij", "klmnopqrs", "tuvwxyz")
    }
}
