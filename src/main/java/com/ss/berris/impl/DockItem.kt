/*
 * Holds the icon resource of a dock entry and whether its indicator shows.
 */
package com.ss.berris.impl

class DockItem(val iconRes: Int, val showIndicator: Boolean)
