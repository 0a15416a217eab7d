/*
 * Hands out table queries; the context is ignored, and getThemes queries Themes.
 */
package indi.shinado.piping.saas

import android.content.Context

object SaasFactory {
    const val THEMES = "Themes"

    fun getThemes(context: Context) = getQuery(context, THEMES)

    @Suppress("UNUSED_PARAMETER")
    fun getQuery(context: Context, table: String) = ISQuery(table)
}
