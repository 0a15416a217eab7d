/*
 * Converts dp to pixels by multiplying by the screen density.
 */
package indi.shinado.piping.utils

import android.content.Context

object DisplayUtil {
    fun dip2px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
