/*
 * SKU and purchase records, with callbacks for a SKU query result and for a purchase update or
 * cancellation.
 */
package indi.shinado.piping.bill

class SkuItem(val sku: String, val price: String)

class PurchaseItem(val skuId: String, val price: String, val orderId: String?)

interface SkusQueryCallback {
    fun onSkuDetailsResponse(skuDetailsList: MutableList<SkuItem>?)
}

interface PurchaseItemCallback {
    fun onPurchasesUpdated(purchase: PurchaseItem)
    fun onPurchaseCancelled(item: PurchaseItem?, reason: Int)
}
