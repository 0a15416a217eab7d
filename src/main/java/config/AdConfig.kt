/*
 * Reads typed ad settings through RemoteConfig, and Key supplies the key names plus a default
 * count. getBoolean falls back on an empty string. getInt falls back on any non-integer string.
 */
package config

import android.content.Context

/** Ad switches read from remote config, with the caller's default when a key is unset. */
class AdConfig {
    object Key {
        fun earnPointAdEnabled() = "earn_point_ad_enabled"
        fun campaignMaxTimes() = "campaign_max_times"
        fun applyAdEnabled() = "apply_ad_enabled"
        fun watchAdsToRemoveAd() = "watch_ads_to_remove_ad"
        fun watchAdsToRemoveAdDefault() = 3
    }

    @Suppress("UNUSED_PARAMETER")
    private fun value(context: Context, key: String): String = RemoteConfig().getString(key)

    /**
     * Any non-empty value other than "true" gives false, not the default.
     */
    fun getBoolean(context: Context, key: String, default: Boolean): Boolean =
        value(context, key).let { if (it.isEmpty()) default else it == "true" }

    fun getInt(context: Context, key: String, default: Int): Int = value(context, key).toIntOrNull() ?: default

    fun isEnabled(key: String): Boolean = RemoteConfig().isEnabled(key)
}
