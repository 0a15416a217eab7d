/*
 * A widget whose text colour the console can set.
 */
package com.ss.aris.open.widget

interface ArisWidget {
    fun setTextColor(color: Int)
}
