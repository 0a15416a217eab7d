// Stand-in for Firebase Remote Config: serves the defaults file given to setDefaults and any value a test puts in values.
package services.remoteconfig

import android.content.Context
import org.xmlpull.v1.XmlPullParser

object RemoteConfigService {
    /** Test hook: fetched values, read before the defaults. */
    @JvmField val values = HashMap<String, String>()
    private val defaults = HashMap<String, String>()

    fun setDefaults(context: Context, xmlRes: Int) {
        if (defaults.isNotEmpty()) return
        val p = context.resources.getXml(xmlRes)
        var tag = ""
        var key = ""
        while (p.next() != XmlPullParser.END_DOCUMENT) when (p.eventType) {
            XmlPullParser.START_TAG -> tag = p.name
            XmlPullParser.END_TAG -> tag = ""
            XmlPullParser.TEXT -> if (tag == "key") key = p.text else if (tag == "value") defaults[key] = p.text
        }
    }

    fun getString(key: String): String = values[key] ?: defaults[key] ?: ""
}
