/*
 * Lists found pipes as TextViews in a RecyclerView pinned to the bottom of the console container;
 * a tap passes the pipe to the console given to setup. show, setTextColor and setTypeface store
 * state and then rebind all rows, so style changes reach rows already on screen.
 */
package com.ss.arison.result.horizontal

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hack.launcher.system.R
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.results.IResultView
import indi.shinado.piping.console.ConsoleHelper

/** The found pipes as TextViews in a RecyclerView at the bottom of the console; a tap runs one. */
class DefaultResultView : IResultView {
    private var console: AdvanceConsole? = null
    private var items: List<Pipe> = emptyList()
    /**
     * Keyed by colour type; a type never set shows white.
     */
    private val colors = HashMap<ITextureAris.ColorType, Int>()
    private var typeface: Typeface? = null

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        // Rows are bare TextViews styled at bind time, since recycled views keep their old text
        // and listener until rebound.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val tv = TextView(parent.context)
            tv.setPadding(12, 6, 12, 6)
            return object : RecyclerView.ViewHolder(tv) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val pipe = items[position]
            val tv = holder.itemView as TextView
            tv.text = pipe.displayName
            // A pipe without a base pipe takes the PIPE colour.
            tv.setTextColor(colors[pipe.basePipe?.colorType ?: ITextureAris.ColorType.PIPE] ?: Color.WHITE)
            // With no typeface set, the view keeps its default.
            typeface?.let { tv.typeface = it }
            tv.setOnClickListener { console?.onPipeSelected(pipe) }
        }
    }

    override fun setup(activity: Activity, console: AdvanceConsole, consoleHelper: ConsoleHelper?, parent: ViewGroup) {
        this.console = console
        val list = RecyclerView(activity)
        // The console supplies the layout manager, so it decides how rows are arranged.
        list.layoutManager = console.createLayoutManager()
        list.adapter = adapter
        // Alpha 0xCC is 204 of 255, so the black is 80% opaque.
        list.setBackgroundColor(0xCC000000.toInt())
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        parent.findViewById<ViewGroup>(R.id.console_container).addView(list, lp)
    }

    override fun show(pipes: List<Pipe>) {
        items = pipes
        adapter.notifyDataSetChanged()
    }

    override fun setTextColor(type: ITextureAris.ColorType, color: Int) {
        colors[type] = color
        adapter.notifyDataSetChanged()
    }

    override fun setTypeface(tf: Typeface) {
        typeface = tf
        adapter.notifyDataSetChanged()
    }
}
