package fcm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ss.berris.home.Home

/** Handles a tapped push: opens Home with the payload's flag, which Home reads from its launch intent. */
class FirebaseMessageHandleActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, Home::class.java).putExtra(EXTRA_FLAG, intent.getIntExtra(EXTRA_FLAG, 0)))
        finish()
    }

    companion object {
        private const val EXTRA_FLAG = "flag"

        fun newIntent(ctx: Context, payload: FcmPayload): Intent =
            Intent(ctx, FirebaseMessageHandleActivity::class.java).putExtra(EXTRA_FLAG, payload.flag)
    }
}
