// Replaces ChipsLayoutManager (unserved library): a flow layout, items left to right wrapping into rows, vertical scroll
package com.beloo.widget.chipslayoutmanager

import android.content.Context
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView

class ChipsLayoutManager private constructor(private val maxViewsInRow: Int) : RecyclerView.LayoutManager() {
    private var offset = 0
    private var contentHeight = 0

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

    override fun isAutoMeasureEnabled() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        var inRow = 0
        // Every item is attached and laid out on each pass, off screen or not, where
        // ChipsLayoutManager lays out only the visible ones and recycles the rest.
        for (i in 0 until state.itemCount) {
            val v = recycler.getViewForPosition(i)
            addView(v)
            measureChildWithMargins(v, 0, 0)
            val lp = v.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(v) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(v) + lp.topMargin + lp.bottomMargin
            if (inRow > 0 && (inRow == maxViewsInRow || x + w > width - paddingRight)) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
                inRow = 0
            }
            layoutDecoratedWithMargins(v, x, y - offset, x + w, y + h - offset)
            x += w
            rowHeight = maxOf(rowHeight, h)
            inRow++
        }
        contentHeight = y + rowHeight + paddingBottom
        val clamped = offset.coerceIn(0, maxOf(0, contentHeight - height))
        offsetChildrenVertical(offset - clamped)
        offset = clamped
    }

    override fun canScrollVertically() = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val d = (offset + dy).coerceIn(0, maxOf(0, contentHeight - height)) - offset
        offset += d
        offsetChildrenVertical(-d)
        return d
    }

    class Builder {
        private var maxViewsInRow = Int.MAX_VALUE

        fun setMaxViewsInRow(n: Int) = apply { maxViewsInRow = n }

        fun build() = ChipsLayoutManager(maxViewsInRow)
    }

    companion object {
        @JvmStatic
        fun newBuilder(@Suppress("UNUSED_PARAMETER") context: Context) = Builder()
    }
}
