/*
 * Plain event payloads for input method, keyboard, theme, font, text colour and size, and
 * wallpaper changes; each only carries values.
 */
package com.ss.arison.events

import com.ss.aris.open.console.functionality.ITextureAris

class InputMethodEvent(val value: Int)

class KeyboardChangedEvent(val value: Int)

class NewThemesEvent(val serverId: String, val preview: String)

class TerminalFontChangeEvent(val value: String)

class TextColorEvent(val colorType: ITextureAris.ColorType, val color: Int)

class TextSizeEvent(val size: Int)

class ThemeAppliedEvent(val extraValues: String)

class ThemeValueEvent(val value: String)

class WallpaperEvent(val wallpaper: String)

class WallpaperSelectedEvent(val wallpaper: String)
