package com.ss.common.base

import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import indi.shinado.piping.account.UserInfo

/** Does not register on EventBus: subclasses that listen register themselves. */
abstract class BaseFragment : Fragment() {

    fun log(msg: String) {
        Log.d(javaClass.simpleName, msg)
    }

    open fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    open fun clearFindViewByIdCache() {}

    fun isInactive(): Boolean = !isAdded || activity?.isFinishing != false || view == null

    /** True when the fragment consumed the back press. */
    open fun onBackPressed(): Boolean = false

    open fun onUserInfoUpdated(user: UserInfo) {}
}
