/*
 * Shows a keyed campaign, then one callback; or shows it in a parent view, with success and
 * failure callbacks.
 */
package indi.shinado.piping.bridge

import android.view.ViewGroup

interface ICampaignBridge {
    fun displayCampaign(remoteKey: String, from: String, then: () -> Unit)

    fun displayCampaign(parent: ViewGroup, key: String, from: String, onSucceed: () -> Unit, onFailed: () -> Unit)
}
