package theme

import android.content.Context
import android.content.Intent

object ThemeLink {
    const val ACTION_START = "com.ss.aris.start"

    /** The intent that opens the installed theme app [packageName]. */
    @Suppress("UNUSED_PARAMETER")
    fun create(context: Context, packageName: String): Intent =
        Intent(ACTION_START).addCategory(Intent.CATEGORY_DEFAULT).setPackage(packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
