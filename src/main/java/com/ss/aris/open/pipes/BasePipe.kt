/*
 * Base for console commands: subclasses give a name and run logic, while the base supplies a lazy
 * default entry, name search and counted execution.
 */
package com.ss.aris.open.pipes

import android.content.Context
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.entity.Pipe

/** A command of the console. The pipe manager sets console and context when it loads the pipe. */
abstract class BasePipe(val id: Int) {
    interface OutputCallback

    var console: AdvanceConsole? = null
    lateinit var context: Context

    open val colorType get() = ITextureAris.ColorType.PIPE

    /**
     * Built on first use, so it calls the subclass overrides only then.
     */
    val defaultPipe: Pipe by lazy { Pipe(id, getDisplayName(), this).also { it.icon = resolveDefaultIcon(it) } }

    abstract fun getDisplayName(): String

    abstract fun doExecute(rs: Pipe, callback: OutputCallback?)

    open fun resolveDefaultIcon(pipe: Pipe): Int = 0

    open fun search(input: String): List<Pipe> =
        if (getDisplayName().contains(input, true)) listOf(defaultPipe) else emptyList()

    fun startExecution(rs: Pipe) {
        // Needs context set first, or lateinit throws; the run is counted before it executes.
        ExecutionStatistics.getInstance(context).record(id)
        doExecute(rs, null)
    }
}
