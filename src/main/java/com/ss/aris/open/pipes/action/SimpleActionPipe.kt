/*
 * Adds nothing to BasePipe; subclasses still implement its abstract members.
 */
package com.ss.aris.open.pipes.action

import com.ss.aris.open.pipes.BasePipe

abstract class SimpleActionPipe(id: Int) : BasePipe(id)
