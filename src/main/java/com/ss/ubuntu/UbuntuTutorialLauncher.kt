package com.ss.ubuntu

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.hack.launcher.system.R
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.functionality.ITextureAris.ColorType
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.IInputView
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.results.IResultView
import com.ss.aris.open.widget.ArisWidget
import com.ss.berris.BaseBerrisLauncher
import com.ss.berris.IContact
import com.ss.berris.IKeyboard
import com.ss.berris.IKeyboardV24
import com.ss.berris.IKeyboardV26
import com.ss.berris.ISystemWallpaper
import com.ss.berris.ITexture
import com.ss.berris.ITextureSize
import com.ss.berris.LongClickable
import com.ss.berris.impl.DockItem
import indi.shinado.piping.bridge.IInstantRun
import indi.shinado.piping.bridge.INotification
import indi.shinado.piping.bridge.IPushNotification
import indi.shinado.piping.bridge.IScriptExecutor
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.console.ConsoleHelper
import indi.shinado.piping.console.base.IDisplayView
import indi.shinado.piping.console.io.IOHelper
import indi.shinado.piping.console.io.SoftKeyboard
import indi.shinado.piping.feed.NotificationEvent
import indi.shinado.piping.feed.NotificationLifecycleEvent
import indi.shinado.piping.pipes.IPipesLoader
import indi.shinado.piping.pipes.PipeManager
import indi.shinado.piping.pipes.impl.AppsPipe
import indi.shinado.piping.pipes.impl.ConfigPipe
import indi.shinado.piping.pipes.impl.ContactPipe
import indi.shinado.piping.pipes.impl.RestartPipe
import indi.shinado.piping.pipes.impl.WallpaperPipe
import org.greenrobot.eventbus.EventBus

/**
 * The console launcher: dock, pipes, terminal windows, soft keyboard, and the interfaces the host
 * probes. The host calls attach(host), start() and destroy().
 */
abstract class UbuntuTutorialLauncher : BaseBerrisLauncher(), AdvanceConsole, ITextureAris, ITexture, ITextureSize,
    ISystemWallpaper, LongClickable, IScriptExecutor, INotification, IKeyboard, IKeyboardV24, IKeyboardV26,
    IInstantRun, IContact, IPushNotification {

    private val handler = Handler(Looper.getMainLooper())
    private val overlays = ArrayList<Overlay>()
    private var keepVisible = false

    override fun start() {
        configurations = InternalConfigs(that)
        mPipeManager = PipeManager(this, that)
        mConsoleHelper = ConsoleHelper(that)
        loadConfigurations()
        setContentView()
        onInitCreate()
        listOf(AppsPipe(), ConfigPipe(), WallpaperPipe(), RestartPipe()).forEach { mPipeManager.add(it) }
        providePipesLoader()?.load()?.forEach { mPipeManager.add(it) }
        goodToGo()
        EventBus.getDefault().register(this)
    }

    override fun destroy() {
        onReset()
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    /** Closes every open window. */
    override fun onReset() {
        overlays.toList().forEach { it.close() }
    }

    abstract fun setContentView()
    abstract fun getWidget(): ArisWidget?
    abstract fun getThemeTextSize(): Int
    abstract fun getIconSize(): Int
    abstract fun getBackgroundColor(): Int
    abstract fun getTextColor(): Int
    abstract fun getOverlayColor(): Int
    abstract fun getDockIds(): IntArray?
    abstract fun getTypeface(): Typeface
    abstract fun onPipeEvent(pipe: Pipe, motionEvent: MotionEvent)
    abstract fun providePipesLoader(): IPipesLoader?
    abstract fun getBottomDockView(): ViewGroup
    abstract fun findCachedView(id: Int): View
    abstract fun provideDisplayView(): IDisplayView?
    abstract fun provideInputView(): IInputView?
    abstract fun provideResultView(): IResultView?

    open fun loadConfigurations() {}

    open fun onInitCreate() {}

    open fun goodToGo() {
        getLoadingView().visibility = View.GONE
    }

    open fun isSwipeEnabled(where: String): Boolean = configurations.isSwipeEnabled(where)

    open fun buildDockItems(): MutableMap<String, DockItem> = HashMap()

    open fun provideIOHelper(): IOHelper? = SoftKeyboard(configurations)

    open fun getDefaultTextColor(type: ColorType): Int = getTextColor()

    open fun setShowInputHint(show: Boolean) {
        inputDisplayHint?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Whether the keyboard stays up after an input is submitted. */
    open fun setKeepVisible(keepVisible: Boolean) {
        this.keepVisible = keepVisible
    }

    open fun showInputMethod(bindDefault: Boolean): Boolean = setKeyboardVisible(true)

    open fun hideInputMethod(bindDefault: Boolean): Boolean = setKeyboardVisible(false)

    private fun setKeyboardVisible(visible: Boolean): Boolean {
        val keyboard = findViewById<View>(R.id.keyboard_container) ?: return false
        keyboard.visibility = if (visible) View.VISIBLE else View.GONE
        return true
    }

    open fun setupConsoleThemeColor(colorPrimary: Int, colorPrimaryDark: Int) {
        (inputDisplay?.parent as? View)?.setBackgroundColor(colorPrimary)
        findViewById<View>(R.id.console_container)?.setBackgroundColor(colorPrimaryDark)
    }

    open fun setupThemeColor(color: Int) {
        indicatorTv?.setTextColor(color)
    }

    open fun handlePipeTouch(pipe: Pipe, motionEvent: MotionEvent) {
        debugLog("touch ${pipe.displayName}: ${motionEvent.action}")
    }

    fun setupConsoleThemeColor() = setupConsoleThemeColor(textColor(ColorType.TERMINAL_BAR), textColor(ColorType.TERMINAL_BACKGROUND))

    private fun textColor(type: ColorType) = configurations.getTextColor(type, getDefaultTextColor(type))

    fun setupTextColor() {
        val color = textColor(ColorType.BASE)
        themeTextColor = textColor(ColorType.THEME)
        displayView?.setTextColor(color)
        listOf(inputDisplay, inputDisplayHint).forEach { it?.setTextColor(color) }
    }

    fun setAirsTextColor(type: ColorType) {
        when (type) {
            ColorType.BASE -> setupTextColor()
            ColorType.THEME -> {
                themeTextColor = textColor(type)
                setupThemeColor(themeTextColor)
            }
            ColorType.TERMINAL_BAR, ColorType.TERMINAL_BACKGROUND -> setupConsoleThemeColor()
            else -> resultView?.setTextColor(type, textColor(type))
        }
    }

    override fun setTextColor(color: Int) {
        configurations.setTextColor(ColorType.BASE, color)
        setupTextColor()
    }

    override fun setTextColor(type: ColorType, color: Int) {
        configurations.setTextColor(type, color)
        setAirsTextColor(type)
    }

    override fun setTextSize(size: Int) {
        displayView?.setTextSize(size)
        listOf(inputDisplay, indicatorTv, inputDisplayHint).forEach { it?.textSize = size.toFloat() }
    }

    fun onTypefaceChanged() {
        val tf = getTypeface()
        listOf(inputDisplay, indicatorTv, inputDisplayHint).forEach { it?.typeface = tf }
        displayView?.setTypeface(tf)
        resultView?.setTypeface(tf)
        (mIOHelper as? IOHelper.Configurable)?.setTypeface(tf)
    }

    fun configIOHelper() {
        onTypefaceChanged()
        setShowInputHint(configurations.isFirstTimeUsing("show_input_hint"))
        setKeepVisible(false)
        inputDisplay?.setOnClickListener { showInputMethod(true) }
    }

    fun onInputMethodReady() {
        debugLog("input method ready: ${mIOHelper?.javaClass?.simpleName}")
    }

    fun provideConsole(): AdvanceConsole = this

    fun provideInputResultViewParent(): ViewGroup = findViewById(R.id.keyboard_container)

    fun getPipeManager(): PipeManager = mPipeManager

    fun debugLog(msg: String) {
        Log.d("UbuntuLauncher", msg)
    }

    fun onSwipeUp() = getPipeManager().getDefaultPipeById(103).startExecution()

    /** An empty indicator shows the cursor. */
    fun setIndicator(indicator: String) {
        indicatorTv?.text = indicator.ifEmpty { "_" }
    }

    fun postCallback(callback: Runnable) {
        handler.post(callback)
    }

    /** One dock item per id that has both a pipe and a dock item; a tap runs the pipe. */
    fun setupDock() {
        val dock = getBottomDockView()
        val items = buildDockItems()
        getDockIds()?.forEach { id ->
            val pipe = mPipeManager.pipes[id]?.defaultPipe ?: return@forEach
            val item = items["id=$id"] ?: return@forEach
            val view = LayoutInflater.from(that).inflate(R.layout.item_dock, dock, false)
            view.findViewById<ImageView>(R.id.item_dock_icon).setImageResource(item.iconRes)
            view.findViewById<View>(R.id.item_dock_indicator).visibility = if (item.showIndicator) View.VISIBLE else View.GONE
            view.tag = pipe
            view.setOnClickListener { pipe.startExecution() }
            dock.addView(view)
        }
    }

    /**
     * Adds `view` to the window place holder at (x, y), w x h px. While it is open, the dock buttons
     * tagged with its pipe (and btn_back_to_dock inside it) close it.
     */
    fun addOverlay(view: View, pipe: Pipe?, w: Int, h: Int, x: Int, y: Int, callback: AdvanceConsole.ViewEventCallback?): Overlay {
        val dock = getBottomDockView()
        val toggles = ((0 until dock.childCount).map { dock.getChildAt(it) } + findCachedView(R.id.btn_terminal))
            .filter { pipe != null && (it.tag as? Pipe)?.id == pipe.id }.distinct()
        val overlay = Overlay(view, callback) {
            overlays.removeAll { it.view === view }
            toggles.forEach { v ->
                v.findViewById<View>(R.id.item_dock_indicator)?.visibility = View.GONE
                v.setOnClickListener { (v.tag as Pipe).startExecution() }
            }
        }
        overlays.add(overlay)
        view.translationX = x.toFloat()
        view.translationY = y.toFloat()
        findViewById<ViewGroup>(R.id.new_window_place_holder).addView(view, ViewGroup.LayoutParams(w, h))
        val close = View.OnClickListener { overlay.close() }
        view.findViewById<View>(R.id.btn_back_to_dock)?.setOnClickListener(close)
        toggles.forEach {
            it.findViewById<View>(R.id.item_dock_indicator)?.visibility = View.VISIBLE
            it.setOnClickListener(close)
        }
        callback?.onFocusChange(true)
        return overlay
    }

    private fun openTerminal() {
        mPipeManager.pipes[80]?.defaultPipe?.startExecution()
    }

    /** Prints into the terminal, opening it first if needed. */
    override fun printLine(text: String) {
        if (displayView == null) openTerminal()
        displayView?.printLine(text)
    }

    override fun showResults(pipes: List<Pipe>) {
        if (resultView == null) openTerminal()
        resultView?.show(pipes)
    }

    override fun onPipeSelected(pipe: Pipe) {
        resultView?.show(emptyList())
        pipe.startExecution()
    }

    /** Matches the typed input against the pipes (and the apps and contacts they find) and lists them. */
    fun handleInput() {
        val input = inputView?.input?.trim().orEmpty()
        inputView?.clear()
        if (input.isEmpty()) return
        printLine("$ $input")
        val found = mPipeManager.search(input)
        if (found.isEmpty()) printLine("$input: command not found")
        showResults(found)
        if (!keepVisible) hideInputMethod(false)
    }

    override val longClickView: View?
        get() = getBottomDockView()

    override fun execute(script: String) {
        val pipe = mPipeManager.getPipeByScript(script)
        if (pipe == null) printLine("$script: no such pipe") else pipe.startExecution()
    }

    override fun onNotificationEvent(event: NotificationEvent) = printLine("[${event.pkg}] ${event.title}: ${event.text}")

    override fun onNotificationLifecycleEvent(event: NotificationLifecycleEvent) =
        printLine("[${event.pkg}] notification ${if (event.posted) "posted" else "removed"}")

    /** Prints the notification and lists an entry that runs onClick. */
    override fun displayNotification(title: String?, message: String?, icon: String?, link: String?, image: String?, onClick: () -> Unit) {
        printLine("$title: $message")
        showResults(listOf(Pipe(-1, "open: $title", action = onClick)))
    }

    override fun updateInstantRuns() = printLine("instant run: ${mPipeManager.pipes.size} pipes ready")

    override fun loadContactPipe() {
        mPipeManager.add(ContactPipe())
        printLine("contacts: on")
    }

    override fun disableContactPipe() {
        mPipeManager.pipes.remove(ContactPipe.ID)
        printLine("contacts: off")
    }

    private fun keyboard(change: () -> Unit) {
        change()
        (mIOHelper as? SoftKeyboard)?.build()
    }

    override fun setKeyboardVibrate(v: Boolean) = keyboard { configurations.setKeyboardVibrate(v) }

    override fun setKeyboardStyle(style: Int) = keyboard { configurations.setKeyboardStyle(style) }

    override fun setKeyboardTextColor(color: Int) = keyboard { configurations.setKeyboardTextColor(color) }

    override fun setKeyboardBackgroundColor(color: Int) = keyboard { configurations.setKeyboardBackground(color) }

    override fun setKeyboardButtonColor(color: Int) = keyboard { configurations.setKeyboardButtonColor(color) }

    override fun setKeyboardHeight(height: Int) = keyboard { configurations.setKeyboardHeight(height) }

    override fun displaySymbols(display: Boolean) = keyboard { configurations.setDisplaySymbols(display) }

    override fun setKeyboardSoundEffectEnabled(enabled: Boolean) = keyboard { configurations.setKeyboardSoundEffect(enabled) }

    override fun onKeyboardChanged(value: Int) = keyboard {}
}
