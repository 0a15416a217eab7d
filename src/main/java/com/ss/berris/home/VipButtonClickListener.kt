/*
 * Starts the VIP purchase from the promotion dialog's button and routes the result back to Home. A
 * completed purchase goes to verifyPurchase with the dialog's user, while a cancellation only
 * closes the dialog.
 */
package com.ss.berris.home

import android.app.Dialog
import android.view.View
import billing.BillingAnalytics
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback
import indi.shinado.piping.bill.SkuItem

internal class VipButtonClickListener(private val homeActivity: Home, private val packageLabel: String, private val sku: SkuItem, private val dialog: Dialog,
                             private val userInfo: UserInfo): View.OnClickListener {

    override fun onClick(view: View) {
        BillingAnalytics.log(homeActivity, packageLabel, "startVIP")

        // Only a failure to start is logged here; the outcome arrives later through
        // VipPurchaseCallback.
        val success = homeActivity.billingClient().startPurchase(sku.sku, VipPurchaseCallback(this))

        if (!success) {
            BillingAnalytics.log(homeActivity, packageLabel, "failedVIP")
        }
    }

    /**
     * Holds the listener to reach its activity, user and dialog; both outcomes log and dismiss the
     * dialog.
     */
    class VipPurchaseCallback(private val outer: VipButtonClickListener): PurchaseItemCallback {
        override fun onPurchasesUpdated(purchase: PurchaseItem) {

            BillingAnalytics.log(outer.homeActivity, outer.packageLabel, "updateVIP")

            outer.homeActivity.verifyPurchase(outer.userInfo, purchase)

            outer.dialog.dismiss()
        }

        override fun onPurchaseCancelled(item: PurchaseItem?, reason: Int) {
            BillingAnalytics.log(outer.homeActivity, outer.packageLabel, "cancelVIP")

            outer.dialog.dismiss()
        }
    }
}
