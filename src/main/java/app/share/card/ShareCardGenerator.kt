/*
 * Draws a 720 by 400 card bitmap and passes it to onReady, with the picture or an empty frame on
 * the left and name, level and code on the right; with a picture URL, drawing waits for the image
 * loader's success or failure callback.
 */
package app.share.card

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.ss.common.WrapImageLoader
import common.graphics.bitmap.BitmapUtils

/** Draws the agent card: picture, name, level and invitation code. */
object ShareCardGenerator {
    private const val W = 720
    private const val H = 400
    private const val PIC = 200

    /**
     * An empty profilePic calls onReady synchronously and skips the loader; a loaded but null
     * image also gets the empty frame.
     */
    fun generate(context: Context, name: String, profilePic: String, level: Int, invitationCode: String, onReady: (Bitmap) -> Unit) {
        if (profilePic.isEmpty()) return onReady(draw(null, name, level, invitationCode))
        WrapImageLoader.getInstance().loadImage(profilePic, object : WrapImageLoader.OnImageLoadCallback {
            override fun onImageLoaded(image: Bitmap?) = onReady(draw(image, name, level, invitationCode))
            override fun onFailed() = onReady(draw(null, name, level, invitationCode))
        })
    }

    private fun draw(picture: Bitmap?, name: String, level: Int, code: String): Bitmap {
        val card = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(card)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvas.drawColor(Color.rgb(16, 24, 32))
        paint.color = Color.rgb(0, 200, 120)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 6f
        canvas.drawRoundRect(RectF(12f, 12f, W - 12f, H - 12f), 24f, 24f, paint)
        // (400 - 200) / 2 = 100, so the picture spans y 100 to 300 at x 48 to 248.
        val top = (H - PIC) / 2f
        if (picture != null) canvas.drawBitmap(BitmapUtils.centerCrop(picture, PIC, PIC), 48f, top, null)
        else canvas.drawRect(48f, top, 48f + PIC, top + PIC, paint)
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        paint.textSize = 44f
        // Baselines sit 60, 120 and 180 below top, at y 160, 220 and 280, all starting from x 288.
        canvas.drawText(name, 288f, top + 60, paint)
        paint.textSize = 32f
        canvas.drawText("LV $level", 288f, top + 120, paint)
        paint.color = Color.rgb(0, 200, 120)
        canvas.drawText(code, 288f, top + 180, paint)
        return card
    }
}
