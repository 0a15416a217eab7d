package com.ss.aris

/** The console's built-in theme: its colours and terminal font asset. */
class ArisTheme {
    val eventValue = ""
    val appColor = 0xFF8AE234.toInt()
    val contactColor = 0xFFFCE94F.toInt()
    val pipeColor = 0xFF729FCF.toInt()
    val themeColor = 0xFFE95420.toInt()
    val typeface = "fonts/terminal.ttf"
}

/** The colours the level-1 reward applies. */
class ThemeConfigs {
    val wallpaper: String? = null
    val initText: String? = null
    val baseColor = 0xFFEEEEEC.toInt()
    val themeColor = 0xFFE95420.toInt()
    val pipeColor = 0xFF34E2E2.toInt()
    val appColor = 0xFF8AE234.toInt()
    val contactColor = 0xFFFCE94F.toInt()
}

/** The keyboard the level-2 reward applies. */
class KeyboardConfigs {
    val buttonColor = 0xFF3C3C3C.toInt()
    val keyboardBackground = 0xFF000000.toInt()
    val textColor = 0xFF8AE234.toInt()
    val keyboardStyle = 3
    val displaySymbols = true
    val inputMethod = 0
}
