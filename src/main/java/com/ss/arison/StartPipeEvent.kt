/*
 * Event holding one pipe script string.
 */
package com.ss.arison

class StartPipeEvent(val script: String)
