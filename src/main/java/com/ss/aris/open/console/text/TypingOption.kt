package com.ss.aris.open.console.text

/** interval: delay between typed characters, in ms. */
class TypingOption(val interval: Int)
