/*
 * Shows an agent profile screen: the signed-in user, the number of installed agent activities,
 * stored points, and an experience total that maps to a level with a progress bar. onViewCreated
 * loads the user and preferences, subscribes to EventBus, then calls updateViews. updateViews
 * counts the activities that answer the "com.ss.aris.start" intent, counts badges, adds these to
 * configuration and execution experience, and fills in the views. A login event rebinds the user
 * and runs, once, any action queued by requireLogin. Subclasses can hook in through onLoggedIn,
 * onAgentsQueried, countBadges, updateViews and bindUser.
 */
package com.ss.berris.agent

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.hack.launcher.system.R
import com.ss.aris.open.pipes.ExecutionStatistics
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.badges.BadgeStatus
import com.ss.berris.impl.PremiumPrefs
import com.ss.berris.terminal.TerminalActivity
import com.ss.common.WrapImageLoader
import com.ss.common.base.BaseFragment
import com.ss.views.ProgressLineView
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class AgentFragment : BaseFragment() {
    /**
     * Null means no signed-in user; it is loaded when the view is created and replaced on every
     * UserLoginEvent.
     */
    var user: UserInfo? = null
        private set
    /**
     * Recomputed from the experience total each time updateViews runs.
     */
    var agentLevel: Int = 0
        private set
    lateinit var userManager: UserManager

    lateinit var premiumPrefs: PremiumPrefs
    lateinit var configurations: InternalConfigs
    var points: Int = 0
    // Bit set of the badges earned, one bit per flag value below
    private var badgeFlags: Int = 0

    /**
     * The flags are 1, 2, 4, 8, 16 and 32, each a separate bit, so they can be OR'd into
     * badgeFlags and tested one at a time by hasFlag.
     */
    val flagCollector1 = 1
    val flagCollector2 = flagCollector1 shl 1
    val flagHome = flagCollector2 shl 1
    val flagPremium = flagHome shl 1
    val flagVip = flagPremium shl 1
    val flagShare = flagVip shl 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        userManager = UserManager(requireContext())
        user = userManager.getUser()


        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so login events reach this fragment only
        // while its view, which the handler writes to, exists.
        EventBus.getDefault().register(this)

        // Both are lateinit and must be set before updateViews, because countBadges reads
        // premiumPrefs and computeTotalPoints reads configurations.
        premiumPrefs = PremiumPrefs(requireContext())
        configurations = InternalConfigs(requireContext(), requireContext().packageName)
        points = premiumPrefs.getPoints()
        updateViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onUserLogin(event: UserLoginEvent) {
        user = event.user
        // The views are rebound even for a null user, but the queued action runs only for a
        // non-null one and is cleared so it fires at most once.
        bindUser(user)
        user?.let {
            onLoggedIn(it)
            onLoginCallback?.invoke()
            onLoginCallback = null
        }
    }

    open fun onLoggedIn(user: UserInfo) {}

    private var onLoginCallback: (() -> Unit)? = null
    /**
     * Only one action is kept; a second call before login replaces the first.
     */
    fun requireLogin(run: () -> Unit) {
        onLoginCallback = run
        LoginActivity.LoginLauncher.start(requireContext(), false)
    }

    /**
     * True only when every bit of flag is set, and only for badges that an earlier countBadges
     * call recorded.
     */
    protected fun hasFlag(flag: Int) = (badgeFlags and flag) == flag

    /**
     * Returns the badges earned in this call; bits are only ever OR'd in, so badgeFlags keeps
     * earlier results. A null count skips both collector badges, and a count of 8 earns both of
     * them (n = 2).
     */
    open fun countBadges(count: Int? = null): Int {
        var n = 0
        count?.let {
            if (count >= 3) {
                badgeFlags = badgeFlags or flagCollector1
                n++
            }

            if (count >= 8) {
                badgeFlags = badgeFlags or flagCollector2
                n++
            }
        }

        if (BadgeStatus(requireContext()).status() == 1) {
            badgeFlags = badgeFlags or flagHome
            n++
        }

        if (premiumPrefs.hasBadgeEight()) {
            badgeFlags = badgeFlags or flagPremium
            n++
        }

        if (premiumPrefs.hasBadgeSixteen()) {
            badgeFlags = badgeFlags or flagVip
            n++
        }

        if (premiumPrefs.hasBadgeThirtyTwo()) {
            badgeFlags = badgeFlags or flagShare
            n++
        }

        return n
    }

    open fun updateViews() {
        bindUser(user)

        val activities = countAgentActivities()
        // For example, a configuration size of 4, execution exp 30 and 3 activities (one collector
        // badge, no others) give 20 + 30 + 150 + 100 = 300.
        val exp = computeTotalPoints(activities, countBadges(activities))


        requireView().findViewById<TextView>(R.id.agent_collections_tv).text = activities.toString()
        requireView().findViewById<ProgressLineView>(R.id.agent_collections_progressView)
            .updateProgress(activities)


        requireView().findViewById<TextView>(R.id.agent_points_tv).text = points.toString()
        requireView().findViewById<ProgressLineView>(R.id.agent_points_progressView)
            .updateProgress(points)


        // With exp 300, this gives level 4 (285 < 300 ≤ 467), and the next threshold is 467.
        agentLevel = levelForExp(exp)
        val nextLevelExp = nextLevelExp(exp)


        requireView().findViewById<TextView>(R.id.agent_exp_tv).text = exp.toString()
        requireView().findViewById<ProgressLineView>(R.id.agent_exp_progressView)
            .updateProgress(((exp / nextLevelExp.toFloat()) * 100).toInt())


        requireView().findViewById<LinearLayout>(R.id.agent_info_group).setOnClickListener {
            if (user == null) {
                LoginActivity.LoginLauncher.start(requireContext())
            } else {
                copyText(user!!.invitationCode)
                Toast.makeText(requireContext(), R.string.user_id_copied, Toast.LENGTH_LONG).show()
            }
        }
        // Overwrites the text bindUser set, so a signed-out user sees the sign-in prompt.
        requireView().findViewById<TextView>(R.id.agent_level).text =
            if (user == null) requireContext().getString(R.string.tap_to_sign_in) else user!!.invitationCode

        requireView().findViewById<ImageView>(R.id.btn_more).setOnClickListener {
            TerminalActivity.start(
                requireContext(),
                ProfileFragment::class.java,
                1048592
            )
        }
    }

    /**
     * The number of activities that resolve the intent is the activity count; subclasses see the
     * same list first through onAgentsQueried.
     */
    private fun countAgentActivities(): Int {
        val start = Intent("com.ss.aris.start")
        start.addCategory(Intent.CATEGORY_DEFAULT)
        val pkgInfos: List<ResolveInfo> = requireContext().packageManager.queryIntentActivities(start, 0)
        onAgentsQueried(pkgInfos)
        return pkgInfos.size
    }
    open fun onAgentsQueried(infos: List<ResolveInfo>) {

    }

    private fun computeTotalPoints(activities: Int, badges: Int): Int {
        val n = configurations.size() * 5
        val exp = ExecutionStatistics.getInstance(requireContext()).exp()
        log("exp: $n, ${exp}")
        return n + exp + activities * 50 + badges * 100
    }

    /**
     * Returns the first level whose threshold is at least exp: 0 gives 1, and exactly 150 gives 2.
     */
    private fun levelForExp(exp: Int): Int {
        var i = 1
        while (true) {
            val levelExp = expForLevel(i)
            if (levelExp >= exp) {
                break
            }
            i++
        }
        return i
    }

    /**
     * Uses a strict comparison, so exp equal to a threshold moves on to the next one: 150 gives
     * 285, not 150.
     */
    private fun nextLevelExp(exp: Int): Int {
        var i = 1
        while (true) {
            val levelExp = expForLevel(i)
            if (levelExp > exp) {
                break
            }
            i++
        }
        return expForLevel(i)
    }

    // Experience needed to reach level l
    private fun expForLevel(l: Int): Int {
        // Truncated toward zero: level 1 gives 56, 2 gives 150, 3 gives 285 and 4 gives 467.
        return ((l * l * l * 0.04 + l * l * 0.8 + l * 2) * 20).toInt()
    }

    open fun bindUser(u: UserInfo?) {
        if (u != null) {
            WrapImageLoader.getInstance()
                .displayImage(u.profilePic, R.drawable.ic_contact, requireView().findViewById(R.id.agent_profile))
            requireView().findViewById<TextView>(R.id.agent_name).text = u.nickName
            requireView().findViewById<TextView>(R.id.agent_level).text =  u.invitationCode
        }
        else {
            requireView().findViewById<ImageView>(R.id.agent_profile)
                .setImageResource(R.drawable.ic_contact)
            requireView().findViewById<TextView>(R.id.agent_name).setText(R.string.login)
        }
    }

    private fun copyText(text: String) {
        // Before Honeycomb only the text clipboard service exists; later versions store a
        // plain-text ClipData.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            val clipboardManager: android.text.ClipboardManager =
                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
            clipboardManager.text = text
        } else {
            val clipboardManager: android.content.ClipboardManager =
                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText("text label", text))
        }
    }
}
