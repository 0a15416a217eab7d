package com.ss.common

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

/** Loads http(s), file, content and drawable:// images; plain paths are read as files. */
class WrapImageLoader private constructor() {

    interface OnImageLoadCallback {
        fun onImageLoaded(image: Bitmap?)
        fun onFailed()
    }

    private val loader: ImageLoader get() = ImageLoader.getInstance()

    /** Done at start by LauncherApplication (and again, as a no-op, by displayImage). */
    fun init(context: Context) {
        if (!loader.isInited) loader.init(ImageLoaderConfiguration.createDefault(context.applicationContext))
    }

    fun displayImage(uri: String?, imageView: ImageView) = displayImage(uri, 0, imageView)

    fun displayImage(uri: String?, placeholderRes: Int, imageView: ImageView) {
        init(imageView.context)
        val options = DisplayImageOptions.Builder().showImageOnLoading(placeholderRes)
            .showImageForEmptyUri(placeholderRes).showImageOnFail(placeholderRes).cacheInMemory(true).build()
        loader.displayImage(uriOf(uri), imageView, options)
    }

    fun loadImage(uri: String, callback: OnImageLoadCallback) {
        if (!loader.isInited) return callback.onFailed()
        loader.loadImage(uriOf(uri), object : SimpleImageLoadingListener() {
            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) = callback.onImageLoaded(loadedImage)
            override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) = callback.onFailed()
        })
    }

    private fun uriOf(uri: String?) = if (uri != null && uri.startsWith("/")) "file://$uri" else uri

    companion object {
        private val instance = WrapImageLoader()

        @JvmStatic
        fun getInstance() = instance
    }
}
