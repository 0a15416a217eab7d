/*
 * Shows the user's profile screen. It lists the installed theme agents, shows badges in color or
 * gray depending on flags from the base class, shows usage counters and wires the share, sign-out,
 * store and purchase actions. onViewCreated creates the billing manager, fills the stats and
 * attaches the badge click handlers. onAgentsQueried rebuilds the theme list and refreshes the
 * collector badges, while onResume refreshes the other badges. billingManager is shared by the
 * lifecycle callbacks and showBillingDialog, so it must be assigned in onViewCreated before any of
 * them run.
 */
package com.ss.berris.agent

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.pm.ResolveInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.share.card.ShareCardGenerator
import billing.BillingDialog
import billing.BillingManager
import billing.OfferDialog
import com.hack.launcher.system.R
import com.ss.aris.open.pipes.ExecutionStatistics
import com.ss.berris.PurchaseCallback
import com.ss.berris.analytics.AnalyticsLogger
import com.ss.berris.helper.HomeHelper
import com.ss.berris.helper.Router
import com.ss.berris.impl.PurchaseState
import com.ss.berris.store.StoreActivity
import com.ss.common.social.share.ImageSharer
import config.RemoteConfig
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import org.greenrobot.eventbus.EventBus
import theme.ThemeLink

class ProfileFragment : AgentFragment() {

    /**
     * Assigned in onViewCreated. Reading it from onResume, onPause or showBillingDialog before
     * that throws an uninitialized-property exception.
     */
    private lateinit var billingManager: BillingManager

    /**
     * Rebuilds the installed-themes rows from the given activities. The group is cleared first, so
     * a repeated query replaces rows instead of appending duplicates.
     */
    override fun onAgentsQueried(list: List<ResolveInfo>) {
        super.onAgentsQueried(list)

        // Passes a non-null count, so countBadges takes its collector branch; for example, a list
        // of 3 updates only the two collector badges.
        countBadges(list.size)

        val pm = requireContext().packageManager
        val group = requireView().findViewById<LinearLayout>(R.id.installed_themes_group)
        group.removeAllViews()

        val inflater = LayoutInflater.from(requireContext())

        val map = HashMap<String, ResolveInfo>()
        list.forEach {
            val packageName = it.activityInfo.packageName
            map[packageName] = it

            // The group is passed only for layout parameters, with attachToRoot false. The row is
            // attached explicitly by addView below.
            val themeView = inflater.inflate(R.layout.item_installed_aris_theme, requireView().findViewById(R.id.installed_themes_group), false)
            themeView.findViewById<TextView>(R.id.app_name).apply {
                this.text = it.activityInfo.loadLabel(pm)
                val icon = it.activityInfo.loadIcon(pm)

                setTextColor(Color.WHITE)

                themeView.findViewById<ImageView>(R.id.app_icon).setImageDrawable(icon)
            }

            // packageName is captured per row, so each row opens the theme link for its own
            // package.
            themeView.setOnClickListener {
                val action = ThemeLink.create(requireContext(), packageName)
                Router.open(requireContext(), action)
            }

            group.addView(themeView)
        }
    }

    /**
     * Whether count is null decides which badges are redrawn. A non-null count redraws the two
     * collector badges, and null redraws home, premium, vip and share. Each badge uses its colored
     * drawable when its flag is set and the gray one otherwise. The base class result is returned
     * unchanged.
     */
    override fun countBadges(count: Int?): Int {
        val result = super.countBadges(count)

        if (count != null) {
            //agents
            requireView().findViewById<ImageView>(R.id.badge_collector_1).setImageResource(if (hasFlag(flagCollector1)) R.drawable.badge_collector_1 else R.drawable.badge_collector_1_gray)
            requireView().findViewById<ImageView>(R.id.badge_collector_2).setImageResource(if (hasFlag(flagCollector2)) R.drawable.badge_collector_2 else R.drawable.badge_collector_2_gray)
        } else {
            //badges
            requireView().findViewById<ImageView>(R.id.badge_home).setImageResource(if (hasFlag(flagHome)) R.drawable.badge_home else R.drawable.badge_home_gray)
            requireView().findViewById<ImageView>(R.id.badge_premium).setImageResource(if (hasFlag(flagPremium)) R.drawable.badge_premium else R.drawable.badge_premium_gray)
            requireView().findViewById<ImageView>(R.id.badge_vip).setImageResource(if (hasFlag(flagVip)) R.drawable.badge_vip else R.drawable.badge_vip_gray)
            requireView().findViewById<ImageView>(R.id.badge_share).setImageResource(if (hasFlag(flagShare)) R.drawable.badge_share else R.drawable.badge_share_gray)
        }

        return result
    }

    /**
     * Runs only from onViewCreated, so these three counters are not refreshed when the screen
     * resumes.
     */
    private fun updateStats() {

        requireView().findViewById<TextView>(R.id.value_customization_tv).apply {
            text = configurations.size().toString()
        }

        ExecutionStatistics.getInstance(requireContext()).run {
            requireView().findViewById<TextView>(R.id.value_launches_tv).apply {
                text = launches().toString()
            }

            requireView().findViewById<TextView>(R.id.value_launch_cat_tv).apply {
                text = category().toString()
            }
        }
    }

    /**
     * The badge's tag is cast to String for analytics, so a badge without a String tag throws on
     * tap. "show" is logged on every tap, but "click" is logged and action runs only when the
     * dialog button is pressed.
     */
    private fun setBadgeClick(badge: View, @DrawableRes icon: Int, @StringRes desc: Int, action: () -> Unit) {
        badge.setOnClickListener {
            AnalyticsLogger.logEvent(requireContext(), "Badge", "show", badge.tag as String)
            showBadgeDialog(icon, desc) {
                AnalyticsLogger.logEvent(requireContext(), "Badge", "click", badge.tag as String)
                action()
            }
        }
    }

    /**
     * The premium and vip badges open billing only when the user lacks that status. Both collector
     * badges open the store for this app's package. The share badge's action is empty, so pressing
     * its button only logs the click.
     */
    private fun setupBadges() {
        var badge = requireView().findViewById<ImageView>(R.id.badge_home)
        setBadgeClick(badge, R.drawable.badge_home, R.string.badge_desc_home) {
            HomeHelper(requireContext()).setAsDefault()
        }

        badge = requireView().findViewById(R.id.badge_premium)
        setBadgeClick(badge, R.drawable.badge_premium, R.string.badge_desc_premium) {
            if (!premiumPrefs.isPremium())
                showBillingDialog()
        }

        badge = requireView().findViewById(R.id.badge_vip)
        setBadgeClick(badge, R.drawable.badge_vip, R.string.badge_desc_vip) {
            if (!premiumPrefs.isVip())
                showBillingDialog()
        }

        badge = requireView().findViewById(R.id.badge_collector_1)
        setBadgeClick(badge, R.drawable.badge_collector_1, R.string.badge_desc_collector_1) {
            StoreActivity.start(requireContext(), requireContext().packageName)
        }

        badge = requireView().findViewById(R.id.badge_collector_2)
        setBadgeClick(badge, R.drawable.badge_collector_2, R.string.badge_desc_collector_2) {
            StoreActivity.start(requireContext(), requireContext().packageName)
        }

        badge = requireView().findViewById(R.id.badge_share)
        setBadgeClick(badge, R.drawable.badge_share, R.string.badge_desc_share) {
        }
    }

    /**
     * Sets the bitmap on an ImageSharer for the given name and shares it, with an empty callback.
     */
    private fun shareImage(name: String, bitmap: Bitmap) {
        ImageSharer(requireContext(), name).run {
            setImage(bitmap)
            setCallback { }
            share()
        }
    }

    /**
     * run returns the dialog itself, so show() is called on the configured Dialog.
     */
    private fun showBadgeDialog(@DrawableRes drawable: Int, @StringRes text: Int, action: () -> Unit) {
        Dialog(requireContext(), R.style.MGDialog).run {
            setContentView(R.layout.dialog_badge)

            findViewById<TextView>(R.id.badge_text).setText(text)
            findViewById<ImageView>(R.id.badge_icon).setImageResource(drawable)

            // The dialog is dismissed before action runs, so it is already gone if the action
            // opens billing, the store or another screen.
            findViewById<View>(R.id.badge_button).setOnClickListener {
                dismiss()
                action()
            }

            this
        }.show()
    }

    /**
     * Left empty, so user info passed here does not change any view on this screen.
     */
    override fun bindUser(user: UserInfo?) {
    }

    override fun onResume() {
        super.onResume()

        // Billing resume here is paired with the pause in onPause.
        billingManager.onResume()

        // Called without an argument, so it takes the null path and redraws the home, premium, vip
        // and share badges each time the screen returns, for example after the user sets the
        // default home.
        countBadges()
    }

    override fun onPause() {
        super.onPause()

        billingManager.onPause()
    }


    /**
     * activity!! throws if the fragment is detached. A purchase or earned points ends quietly. Any
     * other result shows the offer dialog only when the remote flag is enabled and nothing has
     * been purchased.
     */
    fun showBillingDialog() {
        val dialog = BillingDialog(activity!!, billingManager, "config")
        dialog.setOnResult { status ->
            if (status == PurchaseCallback.Status.PURCHASED_SINGLE ||
                status == PurchaseCallback.Status.PURCHASED_VIP ||
                status == PurchaseCallback.Status.EARN_POINTS) {
                // nothing to show after a purchase or earned points
            }else if (RemoteConfig().isEnabled(RemoteConfig.offerDialogKey()) && !PurchaseState.isPurchased()) {
                OfferDialog(activity!!, "config", OfferDialog.defaultType()).show()
            }
        }
        dialog.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.btn_more).visibility = View.GONE

        view.findViewById<TextView>(R.id.btn_share).setOnClickListener {
            // A missing user or missing fields become empty strings. The generated bitmap is then
            // shared under an empty name.
            ShareCardGenerator.generate(requireContext(),
                    user?.nickName ?: "",
                    user?.profilePic ?: "",
                    agentLevel,
                    user?.invitationCode ?: ""
            ) {
                //share
                shareImage("", it)
            }
        }

        // Signs out, posts a login event with a null user for EventBus subscribers, then finishes
        // the hosting activity if there is one.
        view.findViewById<TextView>(R.id.btn_sign_out).setOnClickListener {
            UserManager(requireContext()).signOut()
            EventBus.getDefault().post(UserLoginEvent(null))

            activity?.finish()
        }

        billingManager = BillingManager(requireContext())
        billingManager.setup(activity)

        view.findViewById<TextView>(R.id.btn_more_themes).setOnClickListener {
            StoreActivity.start(requireContext(), requireContext().packageName)
        }

        // Both calls look up views in the inflated layout, so they run at the end of
        // onViewCreated.
        updateStats()
        setupBadges()
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
