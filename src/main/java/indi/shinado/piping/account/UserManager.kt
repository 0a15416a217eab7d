package indi.shinado.piping.account

import android.content.Context
import org.greenrobot.eventbus.EventBus
import java.util.UUID

/** The user signed in to app [pkgName]; another installed theme's user is read by its package. */
class UserManager @JvmOverloads constructor(private val context: Context, private val pkgName: String = context.packageName) {
    private val prefs = context.getSharedPreferences("user_$pkgName", Context.MODE_PRIVATE)

    fun getUser(): UserInfo? = prefs.getString("user", null)?.let { UserInfo.fromJson(it) }

    @Suppress("UNUSED_PARAMETER")
    fun login(user: UserInfo, type: Int = 0) {
        val isNew = user.id.isNullOrEmpty()
        if (isNew) user.id = UUID.randomUUID().toString()
        if (user.packageName.isEmpty()) user.packageName = pkgName
        save(user)
        // a new profile is logged in once its Users row answers: SaveCallback gives it the row's id
        if (isNew) created = UserManager(context.applicationContext, pkgName)
        else EventBus.getDefault().post(UserLoginEvent(user))
    }

    fun updateProfile(user: UserInfo) {
        getUser()?.let {
            if (user.id == null) user.id = it.id
            if (user.packageName.isEmpty()) user.packageName = it.packageName
            user.points.putAll(it.points)
        }
        save(user)
        EventBus.getDefault().post(UserLoginEvent(user))
    }

    fun signOut() = prefs.edit().remove("user").apply()

    fun updatePoints(points: Int) {
        val user = getUser() ?: return
        user.putPoints(context, points)
        save(user)
    }

    /** The new user's Users row answered: saved as [objectId], the user is that row from now on; unsaved (null), it keeps its id. */
    fun bindRowId(objectId: String?) {
        val user = getUser() ?: return
        objectId?.let { user.id = it; save(user) }
        EventBus.getDefault().post(UserLoginEvent(user))
    }

    private fun save(user: UserInfo) = prefs.edit().putString("user", user.toJson()).apply()

    companion object {
        internal var created: UserManager? = null
    }
}
