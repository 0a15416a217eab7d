/*
 * Declares the interfaces a launcher screen can implement. Keyboard settings are split across
 * IKeyboard, IKeyboardV24 and IKeyboardV26. The others cover contact pipe loading, text colour and
 * size, the wallpaper view and its default, a long-click view, page load callbacks and opening a
 * URL. IConfigHost has no members, so it only marks a type.
 */
package com.ss.berris

import android.view.View
import android.widget.ImageView

interface IKeyboard {
    fun setKeyboardVibrate(v: Boolean)
    fun setKeyboardStyle(style: Int)
    fun setKeyboardTextColor(color: Int)
    fun setKeyboardBackgroundColor(color: Int)
    fun setKeyboardHeight(height: Int)
    fun displaySymbols(display: Boolean)
    fun setKeyboardSoundEffectEnabled(enabled: Boolean)
}

interface IKeyboardV24 {
    fun setKeyboardButtonColor(color: Int)
}

interface IKeyboardV26 {
    fun onKeyboardChanged(value: Int)
}

interface IContact {
    fun loadContactPipe()
    fun disableContactPipe()
}

interface ITexture {
    fun setTextColor(color: Int)
}

interface ITextureSize {
    fun setTextSize(size: Int)
}

interface IWallpaper {
    val wallpaperView: ImageView
    val defaultWallpaper: String
}

interface LongClickable {
    val longClickView: View?
}

interface IConfigHost

interface ILauncherCallback {
    fun onPageLoaded()
    fun onPageUnloaded()
}

interface IUrlStarter {
    fun start(url: String)
}
