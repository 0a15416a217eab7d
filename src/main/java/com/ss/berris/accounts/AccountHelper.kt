package com.ss.berris.accounts

import android.content.Context
import org.greenrobot.eventbus.EventBus

class AccountHelper(activity: Context) {
    // registered first: a redemption that needs a login continues on UserLoginEvent
    private val redeemer = PremiumRedeemer(activity).also { EventBus.getDefault().register(it) }

    fun redeem(code: String) = redeemer.redeem(code)

    fun destroy() = redeemer.unregisterBus()
}
