package com.ss.aris.open.pipes

import java.util.Base64

/** The referrer payload is the pipe script in URL-safe Base64. */
object MarketingHelper {
    fun decrypt(encrypted: String): String = try {
        String(Base64.getUrlDecoder().decode(encrypted))
    } catch (e: IllegalArgumentException) {
        ""
    }
}
