/*
 * Each class carries one keyboard setting, which HomeConfigActivity posts on the default EventBus
 * after storing it.
 */
package com.ss.berris.configs.keyboard

class KeyboardVibrateEvent(val value: Boolean)

class KeyboardStyleEvent(val value: Int)

class KeyboardTextColorEvent(val value: Int)

class KeyboardBackgroundColorEvent(val value: Int)

class KeyboardButtonColorEvent(val value: Int)

class KeyboardHeightEvent(val value: Int)

class DisplaySymbolsEvent(val value: Boolean)

class KeyboardSoundEffectEvent(val value: Boolean)
