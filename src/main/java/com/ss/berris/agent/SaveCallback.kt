package com.ss.berris.agent

import android.util.Log
import indi.shinado.piping.saas.ISucceedCallback

/** Logs the outcome of writing a new Users row. */
class SaveCallback : ISucceedCallback {
    override fun onSucceed(objectId: String?) {
        Log.d("SaveCallback", "saved $objectId")
    }

    override fun onFail(msg: String?) {
        Log.d("SaveCallback", "failed: $msg")
    }
}
