/*
 * Declares host actions for settings, keyboard style, themes, the store and rating. Three flows,
 * free apply, earning points and the free-method dialog, report a Status through a callback;
 * rateUs reports a Boolean instead.
 */
package indi.shinado.piping.bridge

/** Host actions the hosted launcher calls through `that`; `then` receives the outcome. */
interface IConfigBridge {

    enum class Status { NONE, LOADING, LOADED, WATCHED, REWARDED, APPLIED, PURCHASED, AD_NOT_DISPLAYED, GO_EARN_POINTS }

    fun config()

    fun selectKeyboardStyle()

    fun start()

    fun store()

    fun displayThemes(from: String)

    fun rateUs(then: (Boolean) -> Unit)

    fun applyForFree(from: String, preview: String, then: (Status) -> Unit)

    fun earnPoints(from: String, preview: String, isLoading: Boolean, then: (Status) -> Unit)

    fun showFreeMethodDialog(name: String, then: (Status) -> Unit)
}
