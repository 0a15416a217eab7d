/*
 * Keeps premium, VIP, purchase, discount, theme, points, wallpaper and badge state in the private
 * "premium" preferences file. Values are read on each call and written with apply. VIP implies
 * premium, and the ad-free state, purchase success and the eighth badge all follow premium, so
 * setting vip alone turns all of them on.
 */
package com.ss.berris.impl

import android.content.Context

/** App-wide premium, purchase, points and badge state. */
class PremiumPrefs(context: Context) {
    /**
     * Each PremiumPrefs instance opens the same file, so separate instances see the same values.
     */
    private val p = context.getSharedPreferences("premium", Context.MODE_PRIVATE)

    private fun b(key: String) = p.getBoolean(key, false)
    private fun put(key: String, v: Boolean) = p.edit().putBoolean(key, v).apply()
    /**
     * apply writes in the background, and a read right after the call already sees the new value.
     */
    private fun put(key: String, v: Int) = p.edit().putInt(key, v).apply()
    private fun put(key: String, v: Long) = p.edit().putLong(key, v).apply()
    private fun put(key: String, v: String) = p.edit().putString(key, v).apply()

    /**
     * True when either flag is set, so vip true with premium false still gives true.
     */
    fun isPremium() = b("premium") || isVipPremium()
    fun setPremium(v: Boolean) = put("premium", v)
    fun isVipPremium() = b("vip")
    fun setVipPremium(v: Boolean) = put("vip", v)
    fun isVip() = isVipPremium()
    fun isAdFree() = isPremium()
    fun isPurchaseSucceeded() = isPremium()
    fun hasPurchaseAttempt() = b("purchase_attempt")
    fun setPurchaseAttempt(v: Boolean) = put("purchase_attempt", v)
    fun setReferrer(referrer: String) = put("referrer", referrer)
    fun getReferrer(): String? = p.getString("referrer", null)
    fun setFromCampaign(v: Boolean) = put("from_campaign", v)

    /** The last-minute discount ends a day after it is first asked for. */
    fun getDiscountEndTime(): Long = p.getLong("discount_end", 0L).takeIf { it > 0 }
        ?: (System.currentTimeMillis() + 24 * 3600_000L).also { put("discount_end", it) }

    /**
     * Times are milliseconds since the epoch; 0 means the time was never recorded.
     */
    fun getLastThemePreloadTime() = p.getLong("theme_preload", 0L)
    fun updateThemePreloadTime() = put("theme_preload", System.currentTimeMillis())
    fun getFreeThemeStartTime() = p.getLong("free_theme_start", 0L)
    fun setFreeThemeStartTime(time: Long) = put("free_theme_start", time)
    fun unlock() = put("unlocked", true)
    fun isUnlocked() = b("unlocked")

    fun getPoints() = p.getInt("points", 0)
    /**
     * Returns the new total: 5 points plus 10 stores and returns 15.
     */
    fun addPoints(n: Int) = (getPoints() + n).also { put("points", it) }
    fun setRated(v: Boolean) = put("rated", v)
    fun getAdMode() = p.getInt("ad_mode", 0)
    fun markEarnPointsVisited() = put("earn_points_visited", true)
    fun setWallpaper(pkg: String, wallpaper: String) = put("wallpaper_$pkg", wallpaper)
    /**
     * One key per package, and a package with nothing stored gives "".
     */
    fun getWallpaper(pkg: String): String = p.getString("wallpaper_$pkg", "")!!

    /** A redeemed code grants premium. */
    fun saveRedeemCode(code: String) {
        put("redeem_code", code)
        setPremium(true)
    }

    /**
     * Badge 8 follows premium, badge 16 follows VIP and badge 32 follows markShared.
     */
    fun hasBadgeEight() = isPremium()
    fun hasBadgeSixteen() = isVip()
    fun hasBadgeThirtyTwo() = b("shared")
    fun markShared() = put("shared", true)
}
