// Replaces DisplayUtil of the unserved RecyclerView adapter helper library
package com.chad.library.adapter.base.util

import android.content.Context
import kotlin.math.roundToInt

object DisplayUtil {
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
