package com.ss.berris

open class InterstitialEvent(val from: String, val rewarded: Boolean)

/** Reaches InterstitialEvent subscribers through EventBus event inheritance. */
class CustomEvent(from: String) : InterstitialEvent(from, false)
