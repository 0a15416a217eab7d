/*
 * Picks one campaign from a remote list and shows it either in a dialog or inside a given layout,
 * and lists remote themes in a RecyclerView. pick filters the list against the per-campaign
 * display counts kept in InternalConfigs and against the user's premium state. view builds the
 * card, records the display there and logs a show event. The card's button logs a click, runs open
 * for the campaign's action, then removes the card through the close function each caller
 * supplies.
 */
package com.ss.berris.market

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.PromotionAnalytics
import com.hack.launcher.system.R
import com.ss.berris.impl.PremiumPrefs
import com.ss.berris.store.PremiumPage
import com.ss.berris.store.StoreLauncher
import com.ss.berris.util.IntentUtils
import com.ss.common.WrapImageLoader
import config.RemoteConfig
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.config.RestartEvent
import org.greenrobot.eventbus.EventBus

/** Shows the campaigns remote config lists under a key, each at most `times` times, and the themes on offer. */
class CampaignHelper(private val activity: Activity, private val prefs: PremiumPrefs, bundle: Bundle?) {
    private val configs = InternalConfigs(activity)

    /**
     * The first listed campaign that qualifies wins, and the result is null when none does: a
     * campaign with times 3 is skipped once its count reaches 3, and a premium offer is skipped
     * for a user who already has premium.
     */
    private fun pick(key: String) = Campaign.getCampaigns(activity, key).firstOrNull {
        configs.getCampaignDisplayTimes(it.id) < it.times && !(it.action == "premium" && prefs.isPremium())
    }

    /**
     * Building the card counts as showing it: the display is recorded and the show event logged
     * even if the caller never attaches the view.
     */
    private fun view(c: Campaign, from: String, close: (View) -> Unit): View = LinearLayout(activity).apply box@{
        orientation = LinearLayout.VERTICAL
        setPadding(48, 48, 48, 48)
        addView(TextView(activity).apply { text = c.title; textSize = 18f })
        addView(TextView(activity).apply { text = c.content })
        if (c.getBanner().isNotEmpty()) addView(ImageView(activity).also { WrapImageLoader.getInstance().displayImage(c.getBanner(), it) })
        addView(Button(activity).apply {
            setText(R.string.open)
            // this@box is the whole card, not the button, so close removes or dismisses the card
            // after the action starts.
            setOnClickListener { open(c, from); close(this@box) }
        })
        configs.updateCampaignLastDisplayTime(c.id)
        PromotionAnalytics.log(activity, "${from}_${c.id}_show")
    }

    private fun open(c: Campaign, from: String) {
        PromotionAnalytics.log(activity, "${from}_${c.id}_click")
        // premium marks the user as coming from a campaign before opening the premium page, store
        // opens the store screen, and any other action opens the campaign link.
        when (c.action) {
            "premium" -> {
                prefs.setFromCampaign(true)
                PremiumPage.open(activity, from)
            }
            "store" -> StoreLauncher.open(activity, activity.packageName)
            else -> IntentUtils.openUrl(activity, c.link)
        }
    }

    /** True when a campaign was shown; then runs when it closes, or at once when there is none. */
    fun display(key: String, from: String, then: () -> Unit): Boolean {
        val c = pick(key)
        if (c == null) {
            then()
            return false
        }
        val dialog = Dialog(activity, R.style.MGDialog)
        dialog.setContentView(view(c, from) { dialog.dismiss() })
        // then is tied to dismissal, so it also runs when the dialog is cancelled rather than
        // closed by the card's button.
        dialog.setOnDismissListener { then() }
        dialog.show()
        return true
    }

    fun displayInParent(host: Activity, key: String, parent: ViewGroup, replace: Boolean, from: String,
                        onSucceed: () -> Unit, onFailed: () -> Unit) {
        // With no campaign, onFailed runs and the parent is left as it was, even when replace is
        // set.
        val c = pick(key) ?: return onFailed()
        if (replace) parent.removeAllViews()
        parent.addView(view(c, from) { parent.removeView(it) })
        onSucceed()
    }

    fun displayPromotion(key: String, from: String) {
        display(key, from) {}
    }

    /** Lists the remote themes ({title, theme}); a tap asks the host to apply that theme json. */
    fun displayThemes(list: RecyclerView, from: String, horizontal: Boolean, onDone: () -> Unit) {
        val themes = remoteArray(RemoteConfig.KEY_THEMES)
        list.layoutManager = LinearLayoutManager(activity, if (horizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = themes.length()

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(activity).apply { setPadding(32, 32, 32, 32) }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val theme = themes.getJSONObject(position)
                (holder.itemView as TextView).text = theme.optString("title")
                holder.itemView.setOnClickListener {
                    PromotionAnalytics.log(activity, "${from}_apply_${theme.optString("title")}")
                    EventBus.getDefault().post(RestartEvent(RestartEvent.ACTION_APPLY_THEME, theme.optJSONObject("theme")?.toString() ?: ""))
                    onDone()
                }
            }
        }
    }
}
