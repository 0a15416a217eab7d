package fcm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ss.berris.home.Home
import com.ss.berris.impl.PremiumPrefs

/** Handles a tapped push: opens Home with the payload's flag and theme id, which Home reads from its launch intent. */
class FirebaseMessageHandleActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val flag = intent.getIntExtra(EXTRA_FLAG, 0)
        val themeId = intent.getIntExtra(EXTRA_THEME_ID, 0)
        // the first theme push starts the free-theme period
        val premium = PremiumPrefs(this)
        if (flag == FcmPayload.FLAG_THEME && themeId != 0 && premium.getFreeThemeStartTime() == 0L) {
            premium.setFreeThemeStartTime(System.currentTimeMillis())
        }
        startActivity(Intent(this, Home::class.java).putExtra(EXTRA_FLAG, flag).putExtra(EXTRA_THEME_ID, themeId))
        finish()
    }

    companion object {
        private const val EXTRA_FLAG = "flag"
        private const val EXTRA_THEME_ID = "themeId"

        fun newIntent(ctx: Context, payload: FcmPayload): Intent = Intent(ctx, FirebaseMessageHandleActivity::class.java)
            .putExtra(EXTRA_FLAG, payload.flag).putExtra(EXTRA_THEME_ID, payload.themeId)
    }
}
