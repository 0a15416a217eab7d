/*
 * Makes a new ARGB_8888 bitmap of the requested size by scaling the source until it covers both
 * sides, then cutting the excess equally from each edge.
 */
package common.graphics.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

object BitmapUtils {
    /** Scales [src] to cover [width] x [height] and keeps the centre. */
    fun centerCrop(src: Bitmap, width: Int, height: Int): Bitmap {
        // The larger ratio makes the source fill both sides. For a 100x200 source into 50x50,
        // scale is 0.5, so a 100x100 window at x = 0, y = 50 is drawn.
        val scale = maxOf(width / src.width.toFloat(), height / src.height.toFloat())
        val w = (width / scale).toInt().coerceAtMost(src.width)
        val h = (height / scale).toInt().coerceAtMost(src.height)
        val x = (src.width - w) / 2
        val y = (src.height - h) / 2
        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(out).drawBitmap(src, Rect(x, y, x + w, y + h), Rect(0, 0, width, height), Paint(Paint.FILTER_BITMAP_FLAG))
        return out
    }
}
