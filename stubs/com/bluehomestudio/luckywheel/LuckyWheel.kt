// Replaces LuckyWheel (unserved library): a wheel of coloured sectors that spins to a chosen item under a fixed pointer
package com.bluehomestudio.luckywheel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class WheelItem(val color: Int, val bitmap: Bitmap?)

fun interface OnLuckyWheelReachTheTarget {
    fun onReachTarget()
}

class LuckyWheel(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var items: List<WheelItem> = emptyList()
    private var listener: OnLuckyWheelReachTheTarget? = null
    // clockwise rotation of the wheel in degrees; the pointer is at the top
    private var angle = 0f

    fun addWheelItems(items: List<WheelItem>) {
        this.items = items
        invalidate()
    }

    fun setLuckyWheelReachTheTarget(listener: OnLuckyWheelReachTheTarget) {
        this.listener = listener
    }

    // Spins five turns, decelerating, until the centre of item `number` (0-based) is under the pointer
    fun rotateWheelTo(number: Int) {
        val sweep = 360f / items.size
        ValueAnimator.ofFloat(angle % 360, 360f * 5 - (number + 0.5f) * sweep).apply {
            duration = 4000
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                angle = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener?.onReachTarget()
                }
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (items.isEmpty()) return
        val cx = width / 2f
        val cy = height / 2f
        val r = min(cx, cy) * 0.9f
        val sweep = 360f / items.size
        canvas.save()
        canvas.rotate(angle, cx, cy)
        items.forEachIndexed { i, item ->
            paint.color = item.color
            canvas.drawArc(RectF(cx - r, cy - r, cx + r, cy + r), -90 + i * sweep, sweep, true, paint)
            item.bitmap?.let {
                val a = Math.toRadians(-90.0 + (i + 0.5) * sweep)
                val bx = cx + r * 0.65f * cos(a).toFloat()
                val by = cy + r * 0.65f * sin(a).toFloat()
                val s = r / 5
                canvas.drawBitmap(it, null, RectF(bx - s, by - s, bx + s, by + s), null)
            }
        }
        canvas.restore()
        paint.color = Color.RED
        canvas.drawPath(Path().apply {
            moveTo(cx - r / 10, cy - r - r / 10)
            lineTo(cx + r / 10, cy - r - r / 10)
            lineTo(cx, cy - r + r / 8)
            close()
        }, paint)
    }
}
