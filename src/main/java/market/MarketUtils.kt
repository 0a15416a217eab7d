package market

import android.content.Context

object MarketUtils {
    fun getMarketUrl(context: Context, packageName: String): String = "market://details?id=$packageName"

    /** A store order id looks like GPA.1234-5678-9012-34567, with an optional ..n renewal suffix. */
    fun isValidOrderId(orderId: String?): Boolean =
        orderId != null && Regex("GPA\\.\\d{4}-\\d{4}-\\d{4}-\\d{5}(\\.\\.\\d+)?").matches(orderId)
}

object StoreUrls {
    fun getUrl(context: Context, packageName: String): String = MarketUtils.getMarketUrl(context, packageName)
}
