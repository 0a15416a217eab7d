/*
 * Declares premium checks, a purchase call that reports its outcome to a callback as a
 * PurchaseStatus, and code redemption.
 */
package com.ss.berris

interface IPremium {

    enum class PurchaseStatus { PURCHASED_VIP, PURCHASED_SINGLE, NONE }

    fun isPremium(): Boolean

    fun isVip(): Boolean

    fun goPremium(z: Boolean, name: String, then: (PurchaseStatus) -> Unit)

    fun redeem(code: String)
}
