// Replaces OnItemClickListener of the unserved RecyclerView adapter helper library
package com.chad.library.adapter.base.listener

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

abstract class OnItemClickListener : RecyclerView.OnItemTouchListener {
    private var detector: GestureDetector? = null

    abstract fun onSimpleItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int)

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val d = detector ?: GestureDetector(rv.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val child = rv.findChildViewUnder(e.x, e.y) ?: return false
                // Passes the raw adapter position, while the library skips header and footer rows
                // and subtracts the header count from the position.
                val position = rv.getChildAdapterPosition(child)
                if (position == RecyclerView.NO_POSITION) return false
                onSimpleItemClick(rv.adapter as BaseQuickAdapter<*, *>, child, position)
                return true
            }
        }).also { detector = it }
        d.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
