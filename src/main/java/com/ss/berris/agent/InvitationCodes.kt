package com.ss.berris.agent

import kotlin.random.Random

object InvitationCodes {
    private const val CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"

    /** An 8-character code without look-alike characters. */
    fun generate(): String = String(CharArray(8) { CHARS[Random.nextInt(CHARS.length)] })
}
