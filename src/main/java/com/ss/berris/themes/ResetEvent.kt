/*
 * An event with no data; its type alone is the message.
 */
package com.ss.berris.themes

class ResetEvent
