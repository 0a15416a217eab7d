// Stand-in for Google Play Billing: always connects, prices SKUs locally and answers every purchase unpaid, except the one a test puts in nextPurchase.
package services.billing

import android.app.Activity
import android.os.Handler
import android.os.Looper

class SkuDetails(val sku: String, val price: String)

class Purchase(val sku: String, val price: String, val orderId: String)

object PlayStore {
    /** Test hook: the next launchPurchase of this purchase's sku succeeds with it (used once). */
    @JvmField var nextPurchase: Purchase? = null
    const val USER_CANCELED = 1
    private val main = Handler(Looper.getMainLooper())
    private val prices = mapOf("premium" to "$2.99", "vip" to "$9.99", "premium_no_vip" to "$1.99")

    fun connect(done: (Boolean) -> Unit) { main.post { done(true) } }

    fun querySkus(skus: List<String>, type: String, done: (List<SkuDetails>) -> Unit) {
        main.post { done(skus.filter { it in prices }.map { SkuDetails(it, prices.getValue(it)) }) }
    }

    /** Calls back with the purchase, or null when unpaid. */
    fun launchPurchase(activity: Activity, sku: String, done: (Purchase?) -> Unit) {
        val p = nextPurchase?.takeIf { it.sku == sku }
        if (p != null) nextPurchase = null
        main.post { done(p) }
    }
}
