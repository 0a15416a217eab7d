/*
 * Parses pipe scripts into an id and a decoded value.
 */
package com.ss.aris.open.pipes.pri

import java.net.URLDecoder

/** A parsed pipe script: "pipe://id=<id>[&extra=<url-encoded value>]". */
class PRI(val id: Int, val value: String) {
    companion object {
        const val PREFIX = "pipe://id="
        const val EXTRA = "&extra="

        fun parse(s: String?): PRI? {
            if (s == null || !s.startsWith(PREFIX)) return null
            // limit 2 keeps a later "&extra=" inside the value; no extra gives an empty value, and
            // a non-numeric id gives null.
            val parts = s.removePrefix(PREFIX).split(EXTRA, limit = 2)
            val id = parts[0].toIntOrNull() ?: return null
            return PRI(id, URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8"))
        }
    }
}
