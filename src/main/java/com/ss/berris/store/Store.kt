package com.ss.berris.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import billing.PurchaseFlow
import com.ss.berris.impl.PremiumPrefs
import com.ss.berris.market.CampaignHelper
import indi.shinado.piping.bridge.IConfigBridge

/** Applying for free is earning points for the item. */
class FreeApplyDialog(private val activity: Activity, private val from: String, private val preview: String) {
    fun start(callback: (IConfigBridge.Status) -> Unit) = EarnPointDialog(activity, from, preview).showWithCallback(callback)
}

/** The premium screen: the premium offer over an activity, else the store. */
object PremiumPage {
    fun open(context: Context, from: String) {
        if (context is Activity) PurchaseFlow.instance.whenAvailable(context, from) {}
        else StoreLauncher.open(context, context.packageName)
    }
}

object StoreLauncher {
    fun open(context: Context, packageName: String) = StoreActivity.start(context, packageName)
}

/** The theme store: the themes on offer, each applied with a tap. */
class StoreActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        setContentView(list)
        CampaignHelper(this, PremiumPrefs(this), null)
            .displayThemes(list, intent.getStringExtra(PACKAGE) ?: "store", false) { finish() }
    }

    companion object {
        private const val PACKAGE = "packageName"

        fun start(context: Context, packageName: String) =
            context.startActivity(Intent(context, StoreActivity::class.java).putExtra(PACKAGE, packageName))
    }
}
