/*
 * Hold a notification's title, text and package, and a package posted flag.
 */
package indi.shinado.piping.feed

class NotificationEvent(val title: String, val text: String, val pkg: String)

class NotificationLifecycleEvent(val pkg: String, val posted: Boolean)
