/*
 * Reads the campaign-alternative flag from a new RemoteConfig per call.
 */
package variant

import config.RemoteConfig

object CampaignVariant {
    fun isAlternative(): Boolean = RemoteConfig().getBoolean(RemoteConfig.KEY_CAMPAIGN_ALTERNATIVE)
}
