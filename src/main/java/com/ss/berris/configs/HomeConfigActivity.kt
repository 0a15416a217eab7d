/*
 * Builds the settings screen in code: a frame hosting the AgentCard fragment sits above a list of
 * keyboard and swipe rows, all in one ScrollView. Rows take their starting values from
 * InternalConfigs for the package in the "packageName" extra, or this app's own package when that
 * extra is missing. When a row changes, its listener writes the value back to InternalConfigs.
 * Keyboard rows then post the matching event on the default EventBus, while the swipe rows only
 * store. Opening with PAGE_KEYBOARD scrolls to the list once layout is done.
 */
package com.ss.berris.configs

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hack.launcher.system.R
import com.ss.berris.agent.AgentFragment
import com.ss.berris.configs.keyboard.DisplaySymbolsEvent
import com.ss.berris.configs.keyboard.KeyboardBackgroundColorEvent
import com.ss.berris.configs.keyboard.KeyboardButtonColorEvent
import com.ss.berris.configs.keyboard.KeyboardHeightEvent
import com.ss.berris.configs.keyboard.KeyboardSoundEffectEvent
import com.ss.berris.configs.keyboard.KeyboardStyleEvent
import com.ss.berris.configs.keyboard.KeyboardTextColorEvent
import com.ss.berris.configs.keyboard.KeyboardVibrateEvent
import com.ss.common.base.BaseActivity
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus

/** The settings screen: the agent card on top, then the keyboard page. */
class HomeConfigActivity : BaseActivity() {

    companion object {
        /**
         * The choices for every colour row, as #AARRGGBB strings that Color.parseColor reads back.
         */
        private val COLORS = arrayOf("#FFFFFFFF", "#FF000000", "#FF33B5E5", "#FF99CC00", "#FFFFBB33", "#FFFF4444")

        /**
         * Puts packageName in a bundle and opens the main page through ConfigsLauncher.
         */
        @Suppress("UNUSED_PARAMETER")
        fun start(context: Context, launcher: Any?, packageName: String) =
            ConfigsLauncher.start(context, Bundle().apply { putString("packageName", packageName) })
    }

    /** The agent card: AgentFragment over the profile layout it reads. */
    class AgentCard : AgentFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    /**
     * Set once in onCreate; readable from outside and writable only here.
     */
    lateinit var adapter: ConfigAdapter
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fixed id lets the transaction below target this frame, and lets the framework put a
        // restored fragment back into it.
        val card = FrameLayout(this).apply { id = android.R.id.widget_frame }
        adapter = ConfigAdapter(keyboardItems(InternalConfigs(this, intent.getStringExtra("packageName") ?: packageName)))
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@HomeConfigActivity)
            adapter = this@HomeConfigActivity.adapter
        }
        val page = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(card)
            addView(list)
        }
        val scroll = ScrollView(this).apply { addView(page) }
        setContentView(scroll)
        // Only on a fresh start: after recreation the fragment manager restores AgentCard itself,
        // and adding it again would stack a second card.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(card.id, AgentCard()).commit()
        if (intent.getIntExtra("page", ConfigsLauncher.PAGE_MAIN) == ConfigsLauncher.PAGE_KEYBOARD) {
            // Posted so it runs after layout, when list.top holds the real offset; called
            // directly, it would still read 0.
            scroll.post { scroll.scrollTo(0, list.top) }
        }
    }

    private fun keyboardItems(c: InternalConfigs): List<ConfigItem> {
        val bus = EventBus.getDefault()
        // The value is "true" or "false"; ConfigAdapter flips it on a tap, and apply gets the new
        // Boolean.
        fun switch(title: Int, on: Boolean, apply: (Boolean) -> Unit) =
            ConfigItem(ConfigItem.TYPE_SWITCH, title, 0, on.toString()) { _, v -> apply(v.toBoolean()) }
        // Colours show as eight hex digits. %X prints the two's-complement bits of an Int, so
        // opaque white (-1) shows as #FFFFFFFF, the first COLORS entry.
        fun color(title: Int, color: Int, apply: (Int) -> Unit) =
            ConfigItem(title, 0, "#%08X".format(color), COLORS) { _, v -> apply(Color.parseColor(v)) }
        // The order of this list is the order of the rows on screen.
        return listOf(
            ConfigItem(R.string.title_config_keyboard_style, 0, c.getKeyboardStyle().toString(), arrayOf("0", "1", "2", "3", "4", "5")) { _, v ->
                c.setKeyboardStyle(v.toInt())
                // Every option is a digit string, so toInt succeeds; picking "3" stores 3 and then
                // posts KeyboardStyleEvent(3).
                bus.post(KeyboardStyleEvent(v.toInt()))
            },
            color(R.string.title_config_keyboard_text_color, c.getKeyboardTextColor()) {
                // Stored before posting, so a receiver that reads InternalConfigs again sees the
                // new colour.
                c.setKeyboardTextColor(it)
                bus.post(KeyboardTextColorEvent(it))
            },
            color(R.string.title_config_keyboard_background, c.getKeyboardBackground()) {
                c.setKeyboardBackground(it)
                bus.post(KeyboardBackgroundColorEvent(it))
            },
            color(R.string.title_config_keyboard_button_color, c.getKeyboardButtonColor()) {
                c.setKeyboardButtonColor(it)
                bus.post(KeyboardButtonColorEvent(it))
            },
            switch(R.string.title_config_keyboard_vibrate, c.isKeyboardVibrate()) {
                c.setKeyboardVibrate(it)
                bus.post(KeyboardVibrateEvent(it))
            },
            switch(R.string.title_config_keyboard_sound, c.isKeyboardSoundEffect()) {
                c.setKeyboardSoundEffect(it)
                bus.post(KeyboardSoundEffectEvent(it))
            },
            switch(R.string.title_config_display_symbols, c.isDisplaySymbols()) {
                c.setDisplaySymbols(it)
                bus.post(DisplaySymbolsEvent(it))
            },
            ConfigItem(R.string.title_config_keyboard_height, 0, c.getKeyboardHeight().toString(), arrayOf("180", "220", "260", "300")) { _, v ->
                c.setKeyboardHeight(v.toInt())
                // Picking "260" stores 260 and then posts KeyboardHeightEvent(260).
                bus.post(KeyboardHeightEvent(v.toInt()))
            },
            switch(R.string.title_config_swipe_down, c.isSwipeEnabled("down")) { c.setSwipeEnabled("down", it) },
            switch(R.string.title_config_swipe_up, c.isSwipeEnabled("up")) { c.setSwipeEnabled("up", it) }
        )
    }
}
