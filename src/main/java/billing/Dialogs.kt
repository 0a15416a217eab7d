/*
 * Builds the billing dialogs on the shared column layout: a premium offer priced from the store, a
 * variant adding an earn-points exit, a discount offer that opens the purchase flow, a free-method
 * prompt, and a points-based unlock. The premium and free-method dialogs store an outcome while
 * their buttons or purchase callbacks run and report it from the dismiss listener, so the callback
 * sees the last stored status each time the dialog is dismissed.
 */
package billing

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import com.hack.launcher.system.R
import com.ss.berris.IPremium
import com.ss.berris.PurchaseCallback
import com.ss.berris.events.PremiumEvent
import com.ss.berris.impl.PremiumPrefs
import com.ss.berris.store.EarnPointDialog
import com.ss.berris.store.EarnPointsFragment
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.bill.SkusQueryCallback
import indi.shinado.piping.bridge.IConfigBridge
import org.greenrobot.eventbus.EventBus

/** Offers the premium SKUs at their store prices; the result callback fires on dismiss. */
open class PremiumDialog(private val activity: Activity, private val client: PlayBillingClient, name: String) :
    Dialog(activity, R.style.MGDialog) {
    private var result = IPremium.PurchaseStatus.NONE
    private var onResult: (IPremium.PurchaseStatus) -> Unit = {}
    protected val box = column(R.string.premium_offer)

    init {
        BillingTracker.instance.track(activity, "premium_${name}_show")
        // Runs on every dismissal, whatever closed the dialog; onResult does nothing until
        // setResultCallback replaces it.
        setOnDismissListener { onResult(result) }
        box.button(R.string.not_now) { dismiss() }
        client.query(listOf(SkuConstants.SKU_PREMIUM, SkuConstants.SKU_VIP), SkuConstants.SKU_TYPE, object : SkusQueryCallback {
            override fun onSkuDetailsResponse(skuDetailsList: MutableList<SkuItem>?) {
                // Price buttons arrive when the query answers, below Not now: sku premium at price
                // p is labelled "PREMIUM p"; a null list adds none.
                skuDetailsList?.forEach { sku -> box.button("${sku.sku.uppercase()} ${sku.price}") { buy(sku.sku) } }
            }
        })
    }

    fun setResultCallback(callback: (IPremium.PurchaseStatus) -> Unit) {
        onResult = callback
    }

    private fun buy(sku: String) {
        val started = client.startPurchase(sku, object : PurchaseItemCallback {
            override fun onPurchasesUpdated(purchase: PurchaseItem) {
                // A VIP purchase sets the VIP flag and reports PURCHASED_VIP; any other sku sets
                // the single flag and reports PURCHASED_SINGLE.
                val vip = purchase.skuId == SkuConstants.SKU_VIP
                PremiumPrefs(activity).run { if (vip) setVipPremium(true) else setPremium(true) }
                EventBus.getDefault().post(PremiumEvent(true, vip))
                result = if (vip) IPremium.PurchaseStatus.PURCHASED_VIP else IPremium.PurchaseStatus.PURCHASED_SINGLE
                dismiss()
            }

            // Cancelling swaps the offer text for a message and leaves the dialog open.
            override fun onPurchaseCancelled(item: PurchaseItem?, reason: Int) = box.say(R.string.not_purchased)
        })
        // False means no purchase started and no callback will come.
        if (!started) box.say(R.string.billing_not_available)
    }
}

/** The premium offer with a third way out: earning points. */
class BillingDialog(activity: Activity, manager: BillingManager, from: String) :
    PremiumDialog(activity, manager.client, from) {
    /**
     * Makes the mapped result EARN_POINTS whatever the purchase status held.
     */
    private var earn = false

    init {
        box.button(R.string.earn_points) {
            earn = true
            EarnPointsFragment.start(activity, from)
            dismiss()
        }
    }

    fun setOnResult(callback: (PurchaseCallback.Status) -> Unit) = setResultCallback {
        // Otherwise the status is matched by enum name, so both enums must share names or valueOf
        // throws.
        callback(if (earn) PurchaseCallback.Status.EARN_POINTS else PurchaseCallback.Status.valueOf(it.name))
    }
}

class OfferDialog(activity: Activity, from: String, type: Int) : Dialog(activity, R.style.MGDialog) {
    init {
        BillingTracker.instance.track(activity, "offer_${type}_$from")
        column(R.string.special_offer).apply {
            button(R.string.get_it) {
                dismiss()
                // Dismisses first, then connects billing and shows the premium offer; its outcome
                // is discarded.
                PurchaseFlow.instance.whenAvailable(activity, from) {}
            }
            button(R.string.no_thanks) { dismiss() }
        }
    }

    companion object {
        const val TYPE_DISCOUNT = 0
        fun defaultType() = TYPE_DISCOUNT
    }
}

/** Ways to get an item for free; the result callback fires on dismiss. */
class FreeMethodDialog(activity: Activity, name: String, type: Int) : Dialog(activity, R.style.MGDialog) {
    private var status = IConfigBridge.Status.NONE
    private var onResult: (IConfigBridge.Status) -> Unit = {}

    init {
        BillingAnalytics.log(activity, name, "free_method_$type")
        setOnDismissListener { onResult(status) }
        // TYPE_SET_DEFAULT offers the home settings screen and reports NONE; any other type offers
        // earning points.
        if (type == TYPE_SET_DEFAULT) column(R.string.free_by_setting_default).apply {
            button(R.string.set_as_default) {
                activity.startActivity(Intent(Settings.ACTION_HOME_SETTINGS))
                dismiss()
            }
            button(R.string.later) { dismiss() }
        } else column(R.string.free_by_earning_points).apply {
            button(R.string.earn_points) {
                status = IConfigBridge.Status.GO_EARN_POINTS
                EarnPointsFragment.start(activity, name)
                dismiss()
            }
            button(R.string.cancel) { dismiss() }
        }
    }

    fun setResultCallback(callback: (IConfigBridge.Status) -> Unit) {
        onResult = callback
    }

    companion object {
        const val TYPE_SET_DEFAULT = 0
        const val TYPE_FREE_METHOD = 1
    }
}

/** Unlocking is earning points under the "EP" source; then runs once it is applied or bought. */
class UnlockDialog(private val activity: Activity, private val from: String) {
    fun start(then: () -> Unit) {
        BillingTracker.instance.track(activity, "unlock_$from")
        EarnPointDialog(activity, "EP", "").showWithCallback {
            // then runs only for APPLIED or PURCHASED.
            if (it == IConfigBridge.Status.APPLIED || it == IConfigBridge.Status.PURCHASED) then()
        }
    }
}
