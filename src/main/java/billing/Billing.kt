/*
 * Product ids and product type for purchase queries, a billing connection listener, and a shared
 * BillingInfo that reads the widget-unlock ad count from remote config.
 */
package billing

import config.RemoteConfig

object SkuConstants {
    const val SKU_PREMIUM = "premium"
    const val SKU_VIP = "vip"
    const val SKU_WITHOUT_VIP = "premium_no_vip"
    const val SKU_TYPE = "inapp"
}

interface BillingSetupListener {
    fun onConnected()
    fun onDisconnected(success: Boolean)
}

class BillingInfo {
    /** How many rewarded ads unlock a widget. */
    fun unlockWidgetCount(): Int = RemoteConfig().getInt(RemoteConfig.KEY_UNLOCK_WIDGET_COUNT)

    companion object {
        val instance = BillingInfo()
    }
}
