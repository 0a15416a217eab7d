/*
 * Builds a pipe script: prefix and id, plus the URL-encoded extra if any.
 */
package com.ss.aris.open.pipes.impl

import com.ss.aris.open.pipes.pri.PRI
import java.net.URLEncoder

object ScriptConvertor {
    fun getScript(id: Int, extra: String): String =
        PRI.PREFIX + id + if (extra.isEmpty()) "" else PRI.EXTRA + URLEncoder.encode(extra, "UTF-8")
}
