/*
 * Runs launcher code as an Activity object that borrows a host Activity: attach stores the host
 * and makes it the base context, and setContentView and findViewById go to the host. Subclasses
 * fill the protected helpers and implement start, destroy and onReset.
 */
package com.ss.berris;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ss.aris.open.console.impl.IInputView;
import com.ss.aris.open.results.IResultView;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.console.ConsoleHelper;
import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.console.io.IOHelper;
import indi.shinado.piping.pipes.PipeManager;

/** A launcher hosted inside another Activity (`that`): the host calls attach(host), start(), destroy(). */
public abstract class BaseBerrisLauncher extends Activity {
    protected Activity that;
    protected InternalConfigs configurations;
    protected PipeManager mPipeManager;
    protected ConsoleHelper mConsoleHelper;
    protected IOHelper mIOHelper;
    protected IInputView inputView;
    protected IResultView resultView;
    protected IDisplayView displayView;
    protected TextView inputDisplay;
    protected TextView indicatorTv;
    protected TextView inputDisplayHint;
    protected int themeTextColor;

    public void attach(Activity host) {
        that = host;
        // ContextWrapper accepts a base context only once, so an instance can be attached to one
        // host only.
        attachBaseContext(host);
    }

    public abstract void start();

    public abstract void destroy();

    public abstract void onReset();

    @Override
    public void setContentView(int layoutResID) {
        // Calling this before attach fails, since that is still null.
        that.setContentView(layoutResID);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return that.findViewById(id);
    }
}
