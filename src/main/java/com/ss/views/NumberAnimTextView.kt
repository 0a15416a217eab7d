/*
 * Counts the view's number from what it shows to a target over one second, then sets the exact
 * target text and calls onEnd. Text that is not an integer is set at once, and onEnd runs right
 * away.
 */
package com.ss.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** Counts up from the number shown to a number. */
class NumberAnimTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    fun animateTo(text: String, onEnd: () -> Unit) {
        val to = text.toIntOrNull()
        if (to == null) {
            setText(text)
            return onEnd()
        }
        // A current text that is not an integer counts as 0, so going from "abc" to "50" counts 0
        // up to 50.
        ValueAnimator.ofInt(getText().toString().toIntOrNull() ?: 0, to).apply {
            duration = 1000
            addUpdateListener { setText(it.animatedValue.toString()) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    setText(text)
                    onEnd()
                }
            })
        }.start()
    }
}
