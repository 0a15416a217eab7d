package com.ss.berris.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentUtils {
    fun openUrl(context: Context, url: String) =
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    fun sendEmail(context: Context, to: String, subject: String, body: String) =
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to"))
            .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, body)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

object Intents {
    fun openUrl(context: Context, url: String) = IntentUtils.openUrl(context, url)
}
