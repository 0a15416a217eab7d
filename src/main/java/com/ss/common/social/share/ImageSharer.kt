package com.ss.common.social.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import com.ss.berris.impl.PremiumPrefs
import java.io.File

/** Shares an image through the system chooser; sharing earns the share badge. */
class ImageSharer(private val context: Context, private val name: String) {
    private var image: Bitmap? = null
    private var callback: () -> Unit = {}

    fun setImage(bitmap: Bitmap) {
        image = bitmap
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    fun share() {
        val file = File(context.cacheDir, "${name.ifEmpty { "share" }}.png")
        file.outputStream().use { image!!.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A file:// Uri may not leave the app (FileUriExposedException from API 24): share a content:// one.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.share", file)
        val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        PremiumPrefs(context).markShared()
        callback()
    }
}
