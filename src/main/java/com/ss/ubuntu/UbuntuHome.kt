/*
 * Runs a home screen that opens its console as a floating overlay window instead of keeping
 * console views on the screen. setContentView wires the dock buttons to default pipes 103 and 80
 * and installs fling and long-press gestures. showTerminal builds the IO helper, input, result and
 * display views inside an inflated overlay and sets inputReady; closing that overlay runs
 * releaseViews, which tears them down and clears the flag. Colour and typeface changes go to the
 * superclass, ThemeSupport, the widget and whichever console views currently exist.
 */
package com.ss.ubuntu

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.hack.launcher.system.R
import com.ss.aris.ArisTheme
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.IInputView
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.results.IResultView
import com.ss.aris.open.util.FileUtil
import com.ss.aris.open.util.Logger
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.StartPipeEvent
import com.ss.arison.a3is.ThemeSupport
import com.ss.arison.display.DefaultDisplayView
import com.ss.arison.events.TerminalFontChangeEvent
import com.ss.arison.events.ThemeValueEvent
import com.ss.arison.result.horizontal.DefaultResultView
import com.ss.berris.IConfigHost
import com.ss.berris.ILauncherCallback
import com.ss.berris.IUrlStarter
import com.ss.berris.configs.HomeConfigActivity
import com.ss.berris.configs.ThemeApplier
import com.ss.berris.impl.DockItem
import com.ss.berris.news.WebviewActivity
import com.ss.berris.themes.ThemeStore

import core.launcher.widget.WidgetHolder

import indi.shinado.piping.console.base.IDisplayView
import indi.shinado.piping.console.io.IOHelper
import indi.shinado.piping.pipes.IPipesLoader
import indi.shinado.piping.utils.DisplayUtil
import indi.shinado.piping.view.InputView

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class UbuntuHome : UbuntuTutorialLauncher(), ITextureAris, ILauncherCallback, IUrlStarter, IConfigHost, IUbuntuTerminal {

    /**
     * Source of the per-type text colours, the typeface name and the theme event value used in
     * this class.
     */
    private val theme = ArisTheme()
    private val arisWidget: ArisWidget? = WidgetHolder.createWidget()
    private var themeSupport: ThemeSupport? = null

    /**
     * Assigned in setContentView and replaced on every TerminalFontChangeEvent; getTypeface reads
     * it, so calling getTypeface before setContentView throws, as with any unset lateinit
     * property.
     */
    lateinit var TYPEFACE: Typeface
    /**
     * Created on the first findCachedView call; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Size of the terminal overlay in dp.
     */
    private val TERMINAL_SIZE = 300

    /**
     * True from the end of showTerminal until releaseViews; while false, showInputMethod and
     * hideInputMethod do nothing and return false, and while true a second showTerminal call
     * returns at once.
     */
    private var inputReady = false

    /**
     * Called from goodToGo, so the terminal dock button carries default pipe 80 as its tag.
     */
    private fun bindTerminalTag(){
        val terminal = findCachedView(R.id.btn_terminal)
        terminal.setTag(getPipeManager().getDefaultPipeById(80))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSwipeGesture() {
        val detector = GestureDetector(that, object: GestureDetector.SimpleOnGestureListener(){
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                debugLog("fling: $velocityX, $velocityY")
                // Velocities are in pixels per second: a downward fling faster than 5000 opens the
                // notification shade if "down" swipes are enabled, and an upward one below -5000
                // calls onSwipeUp if "up" is enabled; a fling of 3000 either way does nothing.
                // Returning false leaves the fling unconsumed.
                if (velocityY > 5000) {
                    debugLog("velocityY > 5000")
                    val downEnabled = checkSwipeEnabled("down")
                    debugLog("bb downEnabled: $downEnabled")
                    if (downEnabled) {
                        debugLog("bb dropDownStatusBar: $downEnabled")
                        expandNotifications()
                    }
                } else if (velocityY < -5000) {
                    debugLog("velocityY < -5000")
                    val upEnabled = checkSwipeEnabled("up")
                    debugLog("bb upEnabled: $upEnabled")
                    if (upEnabled) onSwipeUp()
                }
                return false
            }

            // A long press anywhere on the swipe view opens the home configuration screen with
            // this activity as its host.
            override fun onLongPress(e: MotionEvent) {
                HomeConfigActivity.start(that, this@UbuntuHome, that.getPackageName())
            }
        })
        val swipeView = findCachedView(R.id.swipe_view)
        // The detector receives touches only from swipe_view.
        swipeView.setOnTouchListener(SwipeTouchListener(detector))
    }

    /**
     * hideInputMethod must run first, while inputReady is still true, because it is a no-op once
     * the flag is cleared. The views are then set to null, so font change events skip them until
     * the next terminal opens.
     */
    private fun releaseViews() {
        hideInputMethod(true);
        inputReady = false
        if (inputView != null) {
            inputView!!.stopTicking()
            inputView = null
        }
        if (mIOHelper != null) {
            mIOHelper!!.destroy()
            mIOHelper = null
        }
        resultView = null;
        displayView = null;
        inputDisplay = null;
        indicatorTv = null;
        inputDisplayHint = null;
    }

    @SuppressLint("WrongConstant")
    private fun expandNotifications() {
        val statusBarManager: Any
        try {
            statusBarManager = that.getSystemService("statusbar");
            val statusBarManagerClass = Class.forName("android.app.StatusBarManager")
            val expand = statusBarManagerClass.getMethod("expandNotificationsPanel")
            expand.invoke(statusBarManager);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getWidget(): ArisWidget? {
        return arisWidget
    }

    /**
     * Delegates to the superclass with the direction string "up" or "down".
     */
    private fun checkSwipeEnabled(where: String): Boolean {
        return super.isSwipeEnabled(where)
    }

    override fun onPageLoaded() {
    }

    override fun onPageUnloaded() {

    }

    override fun getThemeTextSize(): Int {
        return 9
    }

    override fun getIconSize(): Int {
        return 3
    }

    override fun getBackgroundColor(): Int {
        return Color.BLACK
    }

    override fun getTextColor(): Int {
        return Color.WHITE
    }

    /**
     * Adds six entries on top of the superclass map, keyed as "id=" plus the pipe id; a key the
     * superclass already uses would be overwritten.
     */
    override fun buildDockItems(): MutableMap<String, DockItem> {
        val dockItems = super.buildDockItems()
        //additional
        dockItems["id=" + 10] = DockItem(R.drawable.ic_config, false)
        dockItems["id=" + 105] = DockItem(R.drawable.ic_wallpaper_colorful, false)
        dockItems["id=" + 19] = DockItem(R.drawable.ic_theme_colorful, false)
        dockItems["id=" + 4] = DockItem(R.drawable.ic_browser_color, false)
        dockItems["id=" + 16] = DockItem(R.drawable.ic_restart_red, false)
        dockItems["id=" + 58] = DockItem(R.drawable.ic_widget_colorful, false)
        return dockItems
    }

    override fun loadConfigurations() {
        super.loadConfigurations()
        // The dollar sign is escaped, so the text holds the literal token $v rather than a Kotlin
        // string template.
        configurations.setInitText("HWRIS console version \$v\nSearch anything here")
        configurations.setDisplayOnEmptyInput(0)
        configurations.clearFirstTimeWith("show_input_hint")

        // The theme event is posted only when the theme has a non-empty event value.
        if (theme.eventValue.length > 0) {
            EventBus.getDefault().post(ThemeValueEvent(theme.eventValue))
        }

        //detect theme
        val json = FileUtil.getStringFromAssets(that, "theme.json")
        // A theme.json asset, when present, is applied after the configuration defaults above.
        if (json != null) {
            ThemeApplier.applyThemeJson(that, json, "")
        }
    }

    override fun onInputSubmitted(input: String?) {
        handleInput()
    }

    override fun setShowInputHint(show: Boolean) {
        // Ignores the argument: the input hint is always switched off.
        super.setShowInputHint(false)
    }

    override fun getDockIds(): IntArray? {
        return intArrayOf(10, 6, 105, 16)
    }

    /**
     * Width and height arrive in dp and are converted to pixels only when positive, so zero or
     * negative values pass through unchanged.
     */
    override fun displayOverlay(view: View, pipe: Pipe?, width: Int, height: Int, callback: AdvanceConsole.ViewEventCallback?): Overlay {
        var paramX = width
        var paramY = height

        if (paramX > 0)
            paramX = DisplayUtil.dip2px(that, paramX.toFloat()).toInt()

        if (paramY > 0)
            paramY = DisplayUtil.dip2px(that, paramY.toFloat()).toInt()

        val deltaY = DisplayUtil.dip2px(that, 100f).toInt()
        val deltaX = DisplayUtil.dip2px(that, 45f).toInt()
        val placeHolder = findViewById<ViewGroup>(R.id.new_window_place_holder)
        val desktop = findViewById<View>(R.id.desktop)

        var x: Int
        var y: Int

        y = if (desktop != null) desktop.getTop() else 0

        // Placement depends on how many overlays the place holder already holds: with none, the
        // overlay sits flush right at the desktop's top; with one, it is flush right and shifted
        // down by its own height; with n of two or more, it cascades to x = 45dp*(n-1) and y =
        // 100dp + x, so three open overlays give x = 90dp and y = 190dp.
        val openOverlays = placeHolder.childCount
        when (openOverlays) {
            0 -> {
                x = placeHolder.width - paramX
            }
            1 -> {
                x = placeHolder.width - paramX
                y += paramY
            }
            else -> {
                x = deltaX * (openOverlays - 1)
                y = deltaY + x
            }
        }

        // An overlay that would cross the right edge moves to x = 30dp; for example, a 900 px
        // overlay in a 1080 px place holder at x = 300 would reach 1200, so it moves. Any negative
        // x, such as one produced when the overlay is wider than the place holder, becomes 0.
        if (x + paramX > placeHolder.width) {
            x = DisplayUtil.dip2px(that, 30f).toInt()
        }
        if (x < 0) {
            x = 0
        }

        Logger.d("OverlayRelative", "display overlay $x, $y; ${placeHolder.width}, $paramX")

        return addOverlay(view, pipe, paramX, paramY, x, y, callback)
    }

    override fun displayViewInTerminal(view: View, pipe: Pipe): ITab {
        // Content shown "in the terminal" always gets a 300 by 450 dp overlay.
        displayOverlay(view, pipe, 300, 450, OverlayCallback())
        return TerminalTab()
    }

    override fun getOverlayColor(): Int {
        return Color.parseColor("#77000000")
    }

    /**
     * The first four types take their colours from the theme, the two terminal types come from
     * colour resources, and any other type falls back to the superclass.
     */
    override fun getDefaultTextColor(type: ITextureAris.ColorType): Int {
        when (type) {
            ITextureAris.ColorType.APP -> return theme.appColor
            ITextureAris.ColorType.CONTACT -> return theme.contactColor
            ITextureAris.ColorType.PIPE -> return theme.pipeColor
            ITextureAris.ColorType.THEME -> return theme.themeColor
            ITextureAris.ColorType.TERMINAL_BAR -> return that.resources.getColor(R.color.terminal_bar_color)
            ITextureAris.ColorType.TERMINAL_BACKGROUND -> return that.resources.getColor(R.color.terminal_console_color)
            else -> return super.getDefaultTextColor(type)
        }
    }

    override fun getTypeface(): Typeface {
        return TYPEFACE
    }

    override fun goodToGo() {
        // The terminal tag and the dock are set up only after the superclass start-up has
        // finished.
        super.goodToGo()
        bindTerminalTag()
        setupDock()
    }

    override fun hideInputMethod(bindDefault: Boolean): Boolean {
        return if (inputReady) super.hideInputMethod(bindDefault) else false
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Lays result items out as chips, with at most two per row.
        return ChipsLayoutManager.newBuilder(that)
                .setMaxViewsInRow(2).build()
    }

    override fun setKeepVisible(keepVisible: Boolean) {
        // Ignores the argument: the console is always kept visible.
        super.setKeepVisible(true)
    }

    override fun onPipeEvent(pipe: Pipe, motionEvent: MotionEvent) {
        handlePipeTouch(pipe, motionEvent)
        onPipeSelected(pipe)
    }

    /**
     * The default theme is applied only the first time the "check_default_theme" key is seen, and
     * only if the store returns one.
     */
    override fun onInitCreate() {
        super.onInitCreate()
        if (configurations.isFirstTimeUsing("check_default_theme")) {
            val theme = ThemeStore.getDefaultTheme(that)
            if (theme != null) {
                ThemeApplier.applyTheme(that, theme, "")
            }
        }
    }

    @Subscribe
    fun onStartPipeEvent(event: StartPipeEvent) {
        // A script with no matching pipe is silently ignored.
        val pipe = getPipeManager().getPipeByScript(event.script);
        pipe?.startExecution();
    }

    @Subscribe
    fun onTerminalFontChange(fontEvent: TerminalFontChangeEvent) {
        // Fails if the event names an asset that does not exist. Each view below is updated only
        // when present, and onTypefaceChanged runs last.
        TYPEFACE = Typeface.createFromAsset(that.getAssets(), fontEvent.value);
        // Each view is updated only when present: none is while no terminal is open.
        inputDisplay?.setTypeface(getTypeface());
        indicatorTv?.setTypeface(getTypeface());
        if (mIOHelper is IOHelper.Configurable) {
            (mIOHelper as IOHelper.Configurable).setTypeface(getTypeface());
        }
        if (displayView != null) {
            displayView!!.setTypeface(getTypeface())
        }
        themeSupport?.setTypeface(getTypeface());
        onTypefaceChanged()
    }

    override fun providePipesLoader(): IPipesLoader? {
        return UbuntuPipesLoader();
    }

    /**
     * Returns at once while a terminal is already open, so at most one terminal overlay exists at
     * a time.
     */
    override fun showTerminal(pipe: Pipe) {
        if (inputReady) return;
        val terminalBtn = findCachedView(R.id.btn_terminal).findViewById<View>(R.id.item_dock_indicator);
        terminalBtn.setVisibility(View.VISIBLE);

        val container = LayoutInflater.from(that).inflate(R.layout.layout_overlay_ubuntu, null) as ViewGroup;
        val bottomDockView = container.findViewById<View>(R.id.btn_back_to_dock);
        bottomDockView.visibility = View.GONE;

        // The terminal is a 300 dp square placed flush right, 240 dp above the place holder's
        // bottom edge; at density 3 in a 1080x1920 px place holder that is 900 px, with x = 180
        // and y = 1920 - 900 - 720 = 300.
        val targetSize = DisplayUtil.dip2px(that, TERMINAL_SIZE.toFloat()).toInt();
        val placeHolder = findViewById<ViewGroup>(R.id.new_window_place_holder);

        addOverlay(
                container,
                pipe,
                targetSize, targetSize,
                placeHolder.width - targetSize, placeHolder.height - targetSize - DisplayUtil.dip2px(that, 240f).toInt(),
                object : AdvanceConsole.ViewEventCallback {
                    // Closing the overlay tears down the console views, hides the dock indicator
                    // and sets the terminal button to run pipe 80 again; returning true reports
                    // that the close was handled.
                    override fun onViewClosed(): Boolean {
                        releaseViews()
                        val terminal = findCachedView(R.id.btn_terminal);
                        terminal.findViewById<View>(R.id.item_dock_indicator).visibility = View.GONE
                        terminal.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                getPipeManager().getDefaultPipeById(80).startExecution();
                            }
                        })
                        return true;
                    }

                    override fun onFocusChange(hasFocus: Boolean) {

                    }
                });

        //first create elements
        mIOHelper = super.provideIOHelper()
        onInputMethodReady()
        resultView = DefaultResultView()
        displayView = DefaultDisplayView()

        // The text size is read before the views connect, then applied once the IO helper is
        // connected.
        val textSize = configurations.getTextSize(getThemeTextSize());
        displayView!!.connect(that, provideConsole(), mPipeManager, container);

        //re-initialize them.
        inputDisplay = findViewById<TextView>(R.id.inputDisplay)
        indicatorTv = findViewById<TextView>(R.id.indicator)
        inputDisplayHint = findViewById<TextView>(R.id.inputDisplayHint)
        inputView = InputView(inputDisplay, indicatorTv,
                provideConsole())

        //initialize IOHelper and ResultView.
        Logger.d("KeyboardIOHelper", "connect on create");
        mIOHelper.connect(that, provideInputResultViewParent(),
                that.getResources().getBoolean(R.bool.landscape), inputView,
                mConsoleHelper)
        setTextSize(textSize)
        configIOHelper()
        resultView.setup(that, provideConsole(),
                mConsoleHelper, container)

        //theme
        setupTextColor();
        setupConsoleThemeColor()
        setupThemeColor(themeTextColor);

        setAirsTextColor(ITextureAris.ColorType.APP);
        setAirsTextColor(ITextureAris.ColorType.CONTACT);
        setAirsTextColor(ITextureAris.ColorType.PIPE);
        setAirsTextColor(ITextureAris.ColorType.THEME);

        // Set only after every view is built and coloured, and before showInputMethod, which would
        // otherwise return false without opening the keyboard.
        inputReady = true
        inputView.startTicking();
        setIndicator("");
        showInputMethod(true)

        postCallback(ReadyCallback);

    }

    override fun setContentView() {
        setContentView(R.layout.home_ubuntu);
        // The typeface asset name comes from the configurations, which are given the theme's
        // typeface.
        TYPEFACE = Typeface.createFromAsset(that.assets, configurations.getTerminalTypeface(theme.typeface))
        findCachedView(R.id.btn_apps).findViewById<ImageView>(R.id.item_dock_icon).setImageResource(R.drawable.ic_p_app_drawer2)
        findCachedView(R.id.btn_apps).findViewById<View>(R.id.item_dock_indicator).visibility = View.GONE
        findCachedView(R.id.btn_terminal).findViewById<ImageView>(R.id.item_dock_icon).setImageResource(R.drawable.ic_terminal)
        // The apps button runs default pipe 103 and the terminal button runs pipe 80; the dock
        // indicators stay hidden until showTerminal makes the terminal's visible.
        findCachedView(R.id.btn_apps).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getPipeManager().getDefaultPipeById(103).startExecution()
            }
        })
        findCachedView(R.id.btn_terminal).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getPipeManager().getDefaultPipeById(80).startExecution()
            }
        })
        findCachedView(R.id.btn_terminal).findViewById<View>(R.id.item_dock_indicator).visibility = View.GONE
        setupSwipeGesture()
    }

    override fun setupConsoleThemeColor(colorPrimary: Int, colorPrimaryDark: Int) {
        super.setupConsoleThemeColor(colorPrimary, colorPrimaryDark)

        // Forwarded to ThemeSupport only when one is set.
        themeSupport?.setupConsoleThemeColor(colorPrimary, colorPrimaryDark)
    }

    override fun setupThemeColor(color: Int) {
        super.setupThemeColor(color)
        themeSupport?.setupThemeColor(color)
        // The widget's text follows the theme colour when a widget exists.
        if (arisWidget != null) arisWidget.setTextColor(color)
    }

    override fun showInputMethod(bindDefault: Boolean): Boolean {
        // Returns false and opens nothing while no terminal is open.
        return if (inputReady) super.showInputMethod(bindDefault) else false
    }

    override fun getLoadingView(): View {
        return findViewById(R.id.loading_wallpaper_view)
    }

    override fun getBottomDockView(): ViewGroup {
        return findViewById<ViewGroup>(R.id.bottom_dock_view)
    }

    override fun findCachedView(id: Int): View {
        // The map is created on first use, and each id is looked up with findViewById only once;
        // later calls return the cached view.
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun provideDisplayView(): IDisplayView? {
        // All four providers return null; showTerminal creates these console objects itself each
        // time a terminal opens.
        return null;
    }

    override fun provideIOHelper(): IOHelper? {
        return null;
    }

    override fun provideInputView(): IInputView? {
        return null;
    }

    override fun provideResultView(): IResultView? {
        return null;
    }

    override fun start(url: String) {
        // URLs are opened in the in-app WebviewActivity.
        WebviewActivity.launch(that, url)
    }
}
