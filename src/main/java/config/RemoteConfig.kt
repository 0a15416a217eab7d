/*
 * Wraps RemoteConfigService with typed getters that all go through getString. The companion holds
 * the key names, some as constants and some as functions returning fixed strings, and init
 * registers the bundled defaults resource with the service.
 */
package config

import android.content.Context
import com.hack.launcher.system.R
import services.remoteconfig.RemoteConfigService

/** Remote values over the defaults in res/xml/remote_config_defaults.xml; init(context) loads those once. */
class RemoteConfig {
    fun getString(key: String): String = RemoteConfigService.getString(key)
    /**
     * A missing or non-numeric value reads as 0, so both "" and "12a" give 0 rather than failing.
     */
    fun getInt(key: String): Int = getString(key).toIntOrNull() ?: 0
    /**
     * Only the exact lowercase string "true" is true; "True", "1" or an empty value all give
     * false.
     */
    fun getBoolean(key: String): Boolean = getString(key) == "true"
    /**
     * Same test as getBoolean; callers can use either.
     */
    fun isEnabled(key: String): Boolean = getBoolean(key)

    companion object {
        const val KEY_TEST = "test"
        const val KEY_RATE_THEMES_THRESHOLD = "rate_themes_threshold"
        const val KEY_PREMIUM_PAGE_TYPE = "premium_page_type"
        const val PREMIUM_PAGE_DIALOG = 1
        const val KEY_THEME_PRELOAD_INTERVAL = "theme_preload_interval"
        const val KEY_FREE_THEME_INTERVAL_HOURS = "free_theme_interval_hours"
        const val KEY_FREE_METHOD_MAX_TIMES = "free_method_max_times"
        const val KEY_AD_ON_RESUME = "ad_on_resume"
        const val KEY_LAST_MINUTE_DISCOUNT = "last_minute_discount"
        const val KEY_SET_DEFAULT_DIALOG = "set_default_dialog"
        const val KEY_FREE_METHOD_ENABLED = "free_method_enabled"
        const val KEY_CAMPAIGN_LANDSCAPE = "campaign_landscape"
        const val KEY_CAMPAIGN_RESUME = "campaign_resume"
        const val KEY_CAMPAIGN_RESUME_ALTERNATIVE = "campaign_resume_alt"
        const val KEY_CAMPAIGN_PRELOAD_PRIMARY = "campaign_preload_primary"
        const val KEY_CAMPAIGN_PRELOAD_SECONDARY = "campaign_preload_secondary"
        const val KEY_CAMPAIGN_PRELOAD_EXTRA = "campaign_preload_extra"
        const val KEY_CAMPAIGN_AFTER_AD = "campaign_after_ad"
        const val KEY_THEMES = "themes"
        const val KEY_CAMPAIGN_ALTERNATIVE = "campaign_alternative"
        const val KEY_ADS_DISABLED = "ads_disabled"
        const val KEY_UNLOCK_WIDGET_COUNT = "unlock_widget_count"

        // Each function returns the same fixed key string on every call, used like the constants
        // above.
        fun pointsTarget() = "points_target"
        fun premiumPoints() = "premium_points"
        fun videoPromptInterval() = "video_prompt_interval"
        fun maxLuckyDraws() = "max_lucky_draws"
        fun sendEarnPointsEvent() = "send_earn_points_event"
        fun preferRewardedVideo() = "prefer_rewarded_video"
        fun promptPremiumOnVideos() = "prompt_premium_on_videos"
        fun autoPlayAd() = "auto_play_ad"
        fun sendEarnedPointsEvent() = "send_earned_points_event"
        fun offerDialogKey() = "offer_dialog"

        // Hands the defaults resource to the service, which serves its values for keys with no
        // remote value.
        fun init(context: Context) = RemoteConfigService.setDefaults(context, R.xml.remote_config_defaults)
    }
}
