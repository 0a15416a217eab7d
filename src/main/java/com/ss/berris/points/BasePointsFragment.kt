/*
 * Gives points screens a local points count, read from premium prefs in onCreate, and helpers that
 * build prefs, configs and the user manager from the fragment's context on each call. Between
 * onCreate and onDestroy it is registered on the EventBus, and each login that carries a user
 * reaches onUserInfoUpdated.
 */
package com.ss.berris.points

import android.content.Context
import android.os.Bundle
import com.ss.berris.impl.PremiumPrefs
import com.ss.common.base.BaseFragment
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/** A points screen: keeps its own copy of the points and follows the signed-in user. */
abstract class BasePointsFragment : BaseFragment() {
    private var points = 0

    /**
     * Throws while the fragment is not attached, so every helper below does too.
     */
    override fun getContext(): Context = super.getContext()!!

    fun points(): Int = points

    /**
     * Changes only this copy; prefs keep their value.
     */
    fun setPoints(points: Int) {
        this.points = points
    }

    fun prefs(): PremiumPrefs = PremiumPrefs(context)

    fun configurations(): InternalConfigs = InternalConfigs(context)

    fun getUserManager(): UserManager = UserManager(context)

    fun getUser(): UserInfo? = getUserManager().getUser()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        points = prefs().getPoints()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onUserLogin(event: UserLoginEvent) {
        event.user?.let { onUserInfoUpdated(it) }
    }
}
