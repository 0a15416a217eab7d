// Replaces the image picker library's picker (unserved)
package com.kbeanie.multipicker.api

import android.app.Activity
import android.content.Intent
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage

class ImagePicker(@Suppress("UNUSED_PARAMETER") activity: Activity) {
    private var callback: ImagePickerCallback? = null

    fun setImagePickerCallback(callback: ImagePickerCallback) {
        this.callback = callback
    }

    fun shouldGenerateMetadata(@Suppress("UNUSED_PARAMETER") value: Boolean) {}

    fun shouldGenerateThumbnails(@Suppress("UNUSED_PARAMETER") value: Boolean) {}

    fun pickImage(): Intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")

    // Called by the host activity with the result of the pickImage() intent
    fun submit(data: Intent?) {
        val uri = data?.data
        if (uri == null) callback?.onError("No image picked") else callback?.onImagesChosen(listOf(ChosenImage(uri.toString())))
    }
}
