/*
 * Lets a console recolour text per kind of item shown.
 */
package com.ss.aris.open.console.functionality

interface ITextureAris {
    enum class ColorType { BASE, APP, CONTACT, PIPE, THEME, TERMINAL_BAR, TERMINAL_BACKGROUND }

    fun setTextColor(type: ColorType, color: Int)
}
