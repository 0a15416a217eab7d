/*
 * Holds a push message's texts, icon and link, plus a FLAG_ value and a theme id, both defaulting
 * to 0.
 */
package fcm

class FcmPayload(val title: String?, val message: String?, val icon: String?, val link: String?, val flag: Int = 0, val themeId: Int = 0) {
    companion object {
        const val FLAG_UNLOCK = 1
        const val FLAG_THEMES_3 = 2
        const val FLAG_THEMES_7 = 3
        const val FLAG_SCRIPT = 4
        const val FLAG_THEME = 5
    }
}
