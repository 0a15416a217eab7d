/*
 * Keeps registered pipes by id in insertion order and routes lookups to them. add gives each pipe
 * the console and context before storing it, replacing any pipe with the same id.
 * getDefaultPipeById throws for an unknown id, while getPipeByScript returns null for an
 * unparseable script or unknown id.
 */
package indi.shinado.piping.pipes

import android.content.Context
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI

interface IPipesLoader {
    fun load(): List<BasePipe>
}

class PipeManager(private val console: AdvanceConsole, private val context: Context) {
    val pipes = LinkedHashMap<Int, BasePipe>()

    fun add(pipe: BasePipe) {
        pipe.console = console
        pipe.context = context
        pipes[pipe.id] = pipe
    }

    fun getDefaultPipeById(id: Int): Pipe = pipes.getValue(id).defaultPipe

    fun getPipeByScript(script: String): Pipe? {
        val pri = PRI.parse(script) ?: return null
        val pipe = pipes[pri.id] ?: return null
        return Pipe(pipe.id, pipe.getDisplayName(), pipe, pri.value)
    }

    fun search(input: String): List<Pipe> = pipes.values.flatMap { it.search(input) }
}
