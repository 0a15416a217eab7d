/*
 * Opens an activity with no layout of its own that signs the user in through a ProfileDialog and
 * finishes as soon as that dialog goes away.
 */
package com.ss.berris.accounts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ss.berris.agent.ProfileDialog
import com.ss.common.base.BaseActivity
import indi.shinado.piping.account.UserManager

/** Signs in by showing ProfileDialog (UserManager.login posts UserLoginEvent, a new profile's once its Users row answers); closes with it. */
class LoginActivity : BaseActivity() {

    companion object LoginLauncher {
        /**
         * Defaults to b false, flag 0 and an empty "from".
         */
        fun start(context: Context, b: Boolean = false) = startWithFlag(context, b, 0, "")

        fun startWithFlag(context: Context, b: Boolean, flag: Int, from: String) {
            val intent = Intent(context, LoginActivity::class.java)
                .putExtra("b", b).putExtra("flag", flag).putExtra("from", from)
            // Android needs a new task to start an activity from a non-Activity context such as a
            // service or the application.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog gets the current user and the "flag" extra, or 0 when the extra is absent.
        ProfileDialog(this, UserManager(this).getUser(), intent.getIntExtra("flag", 0), 0).apply {
            // The activity sets no content of its own, so finishing on dismiss keeps an empty
            // screen from staying behind.
            setOnDismissListener { finish() }
            show()
        }
    }
}
