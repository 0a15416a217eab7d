package com.ss.aris.open.pipes.entity

import com.ss.aris.open.pipes.BasePipe

/** One runnable item: a pipe's default entry, a found app or contact (executable), or a plain action. */
class Pipe(
    val id: Int,
    val displayName: String,
    val basePipe: BasePipe? = null,
    val executable: String = "",
    private val action: (() -> Unit)? = null
) {
    var icon = 0

    fun startExecution() {
        if (action != null) action.invoke() else basePipe?.startExecution(this)
    }
}
