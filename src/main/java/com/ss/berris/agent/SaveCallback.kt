package com.ss.berris.agent

import android.util.Log
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.saas.ISucceedCallback

/** Logs the outcome of writing a new Users row; its objectId becomes the new user's id. */
class SaveCallback : ISucceedCallback {
    override fun onSucceed(objectId: String?) {
        Log.d("SaveCallback", "saved $objectId")
        objectId?.let { UserManager.created?.bindRowId(it) }
        UserManager.created = null
    }

    override fun onFail(msg: String?) {
        Log.d("SaveCallback", "failed: $msg")
    }
}
