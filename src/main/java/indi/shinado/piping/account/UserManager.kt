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
        if (user.id.isNullOrEmpty()) {
            user.id = UUID.randomUUID().toString()
            // a new profile: SaveCallback gives it the id of the Users row saved for it
            created = UserManager(context.applicationContext, pkgName)
        }
        if (user.packageName.isEmpty()) user.packageName = pkgName
        save(user)
        EventBus.getDefault().post(UserLoginEvent(user))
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

    /** The new user's Users row was saved as [objectId]: the user is that row from now on. */
    fun bindRowId(objectId: String) = getUser()?.let { it.id = objectId; save(it) }

    private fun save(user: UserInfo) = prefs.edit().putString("user", user.toJson()).apply()

    companion object {
        internal var created: UserManager? = null
    }
}
