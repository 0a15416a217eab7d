package com.ss.common.utils

import kotlin.random.Random

object RandomUtils {
    /** A number in [min, max). */
    fun randomInt(max: Int, min: Int) = Random.nextInt(min, max)
}
