package billing

import android.app.Activity
import android.content.Context
import com.ss.berris.impl.PremiumPrefs
import com.ss.berris.impl.PurchaseState
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.bill.SkusQueryCallback
import services.billing.PlayStore

/** The app's side of Play Billing. */
class PlayBillingClient(private val activity: Activity) {
    private var connected = false

    fun setup(activity: Activity, listener: BillingSetupListener) {
        PlayStore.connect {
            connected = it
            if (it) listener.onConnected() else listener.onDisconnected(false)
        }
    }

    fun query(skus: List<String>, type: String, callback: SkusQueryCallback) =
        PlayStore.querySkus(skus, type) { list ->
            callback.onSkuDetailsResponse(list.map { SkuItem(it.sku, it.price) }.toMutableList())
        }

    // Play Billing keeps its connection across pauses; nothing to do here.
    fun onResume() {}

    fun onPause() {}

    /** False when billing is not connected; otherwise the attempt is marked and the outcome arrives through the callback. */
    fun startPurchase(sku: String, callback: PurchaseItemCallback): Boolean {
        if (!connected) return false
        PremiumPrefs(activity).setPurchaseAttempt(true)
        PlayStore.launchPurchase(activity, sku) {
            if (it != null) callback.onPurchasesUpdated(PurchaseItem(it.sku, it.price, it.orderId))
            else callback.onPurchaseCancelled(null, PlayStore.USER_CANCELED)
        }
        return true
    }
}

/** A billing connection kept by a screen that may offer purchases. */
class BillingManager(context: Context) {
    lateinit var client: PlayBillingClient

    init {
        PurchaseState.init(context)
    }

    fun setup(activity: Activity?) {
        client = PlayBillingClient(activity ?: return)
        client.setup(activity, object : BillingSetupListener {
            override fun onConnected() {}
            override fun onDisconnected(success: Boolean) {}
        })
    }

    fun onResume() = client.onResume()

    fun onPause() = client.onPause()
}
