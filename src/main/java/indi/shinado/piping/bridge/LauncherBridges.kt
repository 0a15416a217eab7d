/*
 * Four small interfaces: refresh instant runs, take notification and lifecycle events, show a push
 * notification with a click callback, and run a script string.
 */
package indi.shinado.piping.bridge

import indi.shinado.piping.feed.NotificationEvent
import indi.shinado.piping.feed.NotificationLifecycleEvent

interface IInstantRun {
    fun updateInstantRuns()
}

interface INotification {
    fun onNotificationEvent(event: NotificationEvent)
    fun onNotificationLifecycleEvent(event: NotificationLifecycleEvent)
}

interface IPushNotification {
    fun displayNotification(title: String?, message: String?, icon: String?, link: String?, image: String?, onClick: () -> Unit)
}

interface IScriptExecutor {
    fun execute(script: String)
}
