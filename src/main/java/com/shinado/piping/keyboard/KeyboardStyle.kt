/*
 * Plain value holder for one keyboard's look and layout.
 */
package com.shinado.piping.keyboard

class KeyboardStyle(
    val preview: Int,
    val buttonColor: Int,
    val background: Int,
    val textColor: Int,
    val style: Int,
    val displaySymbols: Boolean,
    val layout: Int
)
