package com.ss.berris

/** The same purchase outcome under the names each caller uses; convert with valueOf(name). */
object Billing {
    enum class PurchaseType { PURCHASED_SINGLE, PURCHASED_VIP, NONE }
}

object BillingHelper {
    enum class PurchaseResult { PURCHASED_SINGLE, PURCHASED_VIP, NONE }
}

interface PurchaseCallback {
    enum class Status { PURCHASED_SINGLE, PURCHASED_VIP, EARN_POINTS, NONE }
}
