/*
 * Holds one user's profile, premium flags and a per-package points map, and converts them to and
 * from a JSON string. toJson writes points as a nested object keyed by package name. fromJson
 * reads the fields back and requires platformId and points. It turns missing optional strings into
 * empty strings and missing flags into false.
 */
package indi.shinado.piping.account

import android.content.Context
import org.json.JSONObject

/** A signed-in user; [platformId] doubles as the id of an existing user. */
class UserInfo(val platformId: String, var email: String?, var nickName: String?, var profilePic: String?) {
    /**
     * id starts null when platformId is DEFAULT_PLATFORM_ID; otherwise it equals platformId.
     */
    var id: String? = platformId.takeIf { it != DEFAULT_PLATFORM_ID }
    var invitationCode: String = ""
    var packageName: String = ""
    var isPremium = false
    var isVIPPremium = false
    internal val points = HashMap<String, Int>()

    /** Records [points] for this app and returns the value to store. */
    fun putPoints(context: Context, points: Int): Int {
        // Keyed by the calling context's package, so one UserInfo can hold separate counts for
        // several apps.
        this.points[context.packageName] = points
        return points
    }

    fun getPoints(context: Context): Int = points[context.packageName] ?: 0

    /**
     * JSONObject.put with a null value stores no key, so null fields are left out; fromJson's
     * isNull check reads them back as null.
     */
    internal fun toJson(): String = JSONObject()
        .put("id", id).put("platformId", platformId).put("email", email).put("nickName", nickName)
        .put("profilePic", profilePic).put("invitationCode", invitationCode).put("packageName", packageName)
        .put("isPremium", isPremium).put("isVIPPremium", isVIPPremium).put("points", JSONObject(points.toMap()))
        .toString()

    companion object {
        const val DEFAULT_PLATFORM_ID = "local"

        internal fun fromJson(json: String): UserInfo {
            val o = JSONObject(json)
            // Both an absent key and a JSON null give null here.
            fun s(k: String) = if (o.isNull(k)) null else o.getString(k)
            return UserInfo(o.getString("platformId"), s("email"), s("nickName"), s("profilePic")).apply {
                id = s("id")
                invitationCode = o.optString("invitationCode")
                packageName = o.optString("packageName")
                isPremium = o.optBoolean("isPremium")
                isVIPPremium = o.optBoolean("isVIPPremium")
                // getJSONObject throws a JSONException when points is missing, as getString does
                // for platformId.
                val p = o.getJSONObject("points")
                p.keys().forEach { points[it] = p.getInt(it) }
            }
        }
    }
}
