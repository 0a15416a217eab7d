/*
 * Stores one package's settings in a private SharedPreferences file named after that package, so
 * each package name gets its own file. Every read and write goes through small typed helpers, and
 * writes use apply, so later reads see them at once while the disk write happens in the
 * background. Besides the keyboard, text, lock and swipe customisations, it keeps one-shot flags,
 * an applied-theme counter, new-theme markers, and per-campaign display counts and times.
 */
package indi.shinado.piping.config

import android.content.Context
import android.graphics.Color
import com.ss.aris.open.console.functionality.ITextureAris

/** Settings of one package. Keys of user customisations start with "c_" (counted by size()). */
open class InternalConfigs @JvmOverloads constructor(context: Context, packageName: String = context.packageName) {
    private val prefs = context.getSharedPreferences("configs_$packageName", Context.MODE_PRIVATE)

    /**
     * The default passed in is returned whenever the key has never been written.
     */
    private fun int(key: String, def: Int) = prefs.getInt(key, def)
    private fun bool(key: String, def: Boolean) = prefs.getBoolean(key, def)
    private fun str(key: String, def: String?) = prefs.getString(key, def)
    private fun put(key: String, v: Int) = prefs.edit().putInt(key, v).apply()
    private fun put(key: String, v: Boolean) = prefs.edit().putBoolean(key, v).apply()
    private fun put(key: String, v: String) = prefs.edit().putString(key, v).apply()

    /** True the first time it is asked for [key], then false. */
    fun isFirstTimeUsing(key: String): Boolean {
        // Asking marks the key as used, so a second call returns false. clearFirstTimeWith sets
        // the same flag without asking.
        val first = !bool("used_$key", false)
        if (first) clearFirstTimeWith(key)
        return first
    }

    fun clearFirstTimeWith(key: String) = put("used_$key", true)
    fun set(key: String, v: Boolean) = put(key, v)

    fun getAppliedThemesCount() = int("applied_themes", 0)
    /**
     * Reads the count and stores one more; with no stored count the first call stores 1.
     */
    fun addAppliedTheme() = put("applied_themes", getAppliedThemesCount() + 1)
    fun addNewThemes(titles: String) = put("new_themes", titles)
    fun setHasNewThemes(preview: String) = put("new_theme_preview", preview)
    fun getCampaignDisplayTimes(key: String) = int("campaign_$key", 0)
    /**
     * Bumps the display count, then in a separate edit records the current wall-clock time under
     * campaign_time_ plus the key.
     */
    fun updateCampaignLastDisplayTime(key: String) {
        put("campaign_$key", getCampaignDisplayTimes(key) + 1)
        prefs.edit().putLong("campaign_time_$key", System.currentTimeMillis()).apply()
    }

    /**
     * Every key from here on starts with c_ and so counts toward size(). Storing a value equal to
     * its default still adds to that count.
     */
    fun setKeyboardStyle(v: Int) = put("c_kb_style", v)
    fun getKeyboardStyle() = int("c_kb_style", 0)
    fun setKeyboardTextColor(v: Int) = put("c_kb_text", v)
    fun getKeyboardTextColor() = int("c_kb_text", Color.WHITE)
    fun setKeyboardBackground(v: Int) = put("c_kb_bg", v)
    fun getKeyboardBackground() = int("c_kb_bg", Color.BLACK)
    fun setKeyboardButtonColor(v: Int) = put("c_kb_button", v)
    fun getKeyboardButtonColor() = int("c_kb_button", Color.DKGRAY)
    fun setKeyboardLayout(v: Int) = put("c_kb_layout", v)
    fun getKeyboardLayout() = int("c_kb_layout", 0)
    fun setDisplaySymbols(v: Boolean) = put("c_kb_symbols", v)
    fun isDisplaySymbols() = bool("c_kb_symbols", true)
    fun setInputMethod(v: Int) = put("c_input_method", v)
    fun setKeyboardHeight(dp: Int) = put("c_kb_height", dp)
    /**
     * Height is kept in dp and reads 220 when unset.
     */
    fun getKeyboardHeight() = int("c_kb_height", 220)
    fun setKeyboardVibrate(v: Boolean) = put("c_kb_vibrate", v)
    fun isKeyboardVibrate() = bool("c_kb_vibrate", true)
    fun setKeyboardSoundEffect(v: Boolean) = put("c_kb_sound", v)
    fun isKeyboardSoundEffect() = bool("c_kb_sound", false)
    /**
     * One flag per place name, for example "home" is stored as c_swipe_home; an unset place reads
     * as enabled.
     */
    fun setSwipeEnabled(where: String, v: Boolean) = put("c_swipe_$where", v)
    fun isSwipeEnabled(where: String) = bool("c_swipe_$where", true)

    /**
     * The key uses the enum constant's name, so renaming a ColorType constant leaves its stored
     * colour unread.
     */
    fun setTextColor(type: ITextureAris.ColorType, color: Int) = put("c_color_${type.name}", color)
    fun getTextColor(type: ITextureAris.ColorType, def: Int) = int("c_color_${type.name}", def)
    fun setTextSize(v: Int) = put("c_text_size", v)
    fun getTextSize(def: Int) = int("c_text_size", def)
    fun setInitText(text: String) = put("c_init_text", text)
    fun getInitText() = str("c_init_text", null)
    fun setDisplayOnEmptyInput(v: Int) = put("c_empty_input", v)
    fun setTerminalTypeface(path: String) = put("c_typeface", path)
    /**
     * The !! holds because a missing key returns def and the setter only stores non-null strings;
     * the same holds for getPwd with its empty default.
     */
    fun getTerminalTypeface(def: String): String = str("c_typeface", def)!!
    fun setPwd(pwd: String) = put("c_pwd", pwd)
    fun getPwd(): String = str("c_pwd", "")!!
    fun setLockWhenOff(v: Int) = put("c_lock_off", v)
    fun getLockWhenOff() = int("c_lock_off", 0)

    /** Number of stored customisations. */
    fun size() = prefs.all.keys.count { it.startsWith("c_") }
}
