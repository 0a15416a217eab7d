/*
 * Carries an input method value as an event object; its meaning is set by the sender and the
 * receiver.
 */
package com.ss.berris.configs

class InputMethodChangeEvent(val inputMethod: Int)
