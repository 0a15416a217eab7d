/*
 * Draws a bar as thick as the view: a faint track across the full width and a white part covering
 * progress percent of it. updateProgress clamps the value to 0..100 and redraws. animateProgress
 * moves it there over 600 ms by calling updateProgress on each frame.
 */
package com.ss.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A line filled to a percentage (0..100). */
class ProgressLineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var progress = 0
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun updateProgress(percent: Int) {
        progress = percent.coerceIn(0, 100)
        invalidate()
    }

    fun animateProgress(percent: Int) {
        ValueAnimator.ofInt(progress, percent.coerceIn(0, 100)).apply {
            duration = 600
            addUpdateListener { updateProgress(it.animatedValue as Int) }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        paint.strokeWidth = height.toFloat()
        paint.color = 0x33FFFFFF
        canvas.drawLine(0f, y, width.toFloat(), y, paint)
        paint.color = Color.WHITE
        // At width 300 and progress 40, 300 * 40 / 100f ends the filled part at x = 120.
        canvas.drawLine(0f, y, width * progress / 100f, y, paint)
    }
}
