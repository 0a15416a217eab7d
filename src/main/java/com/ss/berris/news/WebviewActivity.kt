/*
 * Shows one web page in a plain WebView; launch passes the URL as the "url" extra with a new-task
 * flag, so a non-activity context can start it.
 */
package com.ss.berris.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

class WebviewActivity : Activity() {

    companion object {
        fun launch(context: Context, url: String) = context.startActivity(
            Intent(context, WebviewActivity::class.java).putExtra("url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply {
            webViewClient = WebViewClient()
            // A missing extra loads an empty URL.
            loadUrl(intent.getStringExtra("url") ?: "")
        })
    }
}
