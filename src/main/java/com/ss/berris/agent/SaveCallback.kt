package com.ss.berris.agent

import android.util.Log
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.saas.ISucceedCallback

/** Logs the outcome of writing a new Users row, then logs the new user in: with the row's objectId as its id, or its own id when the save failed. */
class SaveCallback : ISucceedCallback {
    override fun onSucceed(objectId: String?) {
        Log.d("SaveCallback", "saved $objectId")
        bind(objectId)
    }

    override fun onFail(msg: String?) {
        Log.d("SaveCallback", "failed: $msg")
        bind(null)
    }

    private fun bind(objectId: String?) {
        UserManager.created?.bindRowId(objectId)
        UserManager.created = null
    }
}
