/*
 * A pipe shown as "terminal" that, when executed, asks the console to open a terminal overlay for
 * it if the console implements IUbuntuTerminal; otherwise it does nothing and produces no output.
 */
package com.ss.ubuntu

import com.hack.launcher.system.R
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe

class UbuntuTerminalPipe(id : Int) : SimpleActionPipe(id) {
    override fun getDisplayName(): String {
        return "terminal";
    }

    override fun doExecute(rs: Pipe, callback: BasePipe.OutputCallback?) {
        if(console is IUbuntuTerminal){
            (console as IUbuntuTerminal).showTerminal(rs)
        }
    }

    override fun resolveDefaultIcon(pipe: Pipe): Int {
        return R.drawable.ic_terminal;
    }

}
