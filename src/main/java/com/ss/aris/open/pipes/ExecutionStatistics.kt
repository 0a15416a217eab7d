/*
 * Keeps pipe run counts in shared preferences; record bumps the launch count and adds the id to
 * the set of distinct ids.
 */
package com.ss.aris.open.pipes

import android.content.Context

/** Counts pipe executions: launches, distinct pipes used (categories) and experience. */
class ExecutionStatistics private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("execution_statistics", Context.MODE_PRIVATE)

    fun record(id: Int) {
        prefs.edit()
            .putInt("launches", launches() + 1)
            .putStringSet("ids", ids() + id.toString())
            .apply()
    }

    private fun ids(): Set<String> = prefs.getStringSet("ids", null) ?: emptySet()

    fun launches() = prefs.getInt("launches", 0)

    fun category() = ids().size

    /**
     * For example, 30 launches of 4 distinct pipes give 30 + 4 × 10 = 70.
     */
    fun exp() = launches() + category() * 10

    companion object {
        fun getInstance(context: Context) = ExecutionStatistics(context)
    }
}
