/*
 * Connects a new billing client per call and, once connected, shows the premium offer, converting
 * its status by enum name into the caller's type; PremiumPrompt converts it once more.
 */
package billing

import android.app.Activity
import com.ss.berris.Billing
import com.ss.berris.BillingHelper

class PurchaseFlow {
    /** Connects billing and offers premium; then gets the outcome, NONE when billing is unavailable or nothing was bought. */
    fun whenAvailable(activity: Activity, from: String, then: (Billing.PurchaseType) -> Unit) {
        val client = PlayBillingClient(activity)
        client.setup(activity, object : BillingSetupListener {
            override fun onConnected() = PremiumDialog(activity, client, from).run {
                // valueOf needs PurchaseType to hold each status name the dialog reports.
                setResultCallback { then(Billing.PurchaseType.valueOf(it.name)) }
                show()
            }

            // A failed connection skips the dialog and reports NONE at once.
            override fun onDisconnected(success: Boolean) = then(Billing.PurchaseType.NONE)
        })
    }

    companion object {
        val instance = PurchaseFlow()
    }
}

object PremiumPrompt {
    fun show(activity: Activity, from: String, then: (BillingHelper.PurchaseResult) -> Unit) =
        PurchaseFlow.instance.whenAvailable(activity, from) { then(BillingHelper.PurchaseResult.valueOf(it.name)) }
}
