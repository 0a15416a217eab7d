/*
 * Reads campaigns from a remote config string that holds a JSON array, one Campaign per element.
 */
package com.ss.berris.market

import android.content.Context
import config.RemoteConfig
import org.json.JSONArray
import org.json.JSONObject

/** One campaign of a remote config JSON array: {id, title, content, banner, action (premium|store|url), link, times}. */
class Campaign(json: JSONObject) {
    val id: String = json.optString("id")
    val title: String = json.optString("title")
    val content: String = json.optString("content")
    val action: String = json.optString("action")
    val link: String = json.optString("link")
    /**
     * times defaults to 1 when absent; any missing string field becomes "".
     */
    val times: Int = json.optInt("times", 1)
    private val banner: String = json.optString("banner")

    fun getBanner(): String = banner

    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun getCampaigns(context: Context, key: String): List<Campaign> {
            // An empty config value is read as "[]" and gives an empty list.
            val list = remoteArray(key)
            // Every element must be a JSON object, or getJSONObject throws a JSONException.
            return (0 until list.length()).map { Campaign(list.getJSONObject(it)) }
        }
    }
}

/**
 * A value that is neither empty nor a JSON array makes the JSONArray constructor throw.
 */
internal fun remoteArray(key: String) = JSONArray(RemoteConfig().getString(key).ifEmpty { "[]" })
