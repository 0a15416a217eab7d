/*
 * Redeems a premium code by looking it up in the remote "Premium" collection, then either checking
 * it against the current user or claiming it for that user, and finally saving the code locally
 * and posting a PremiumEvent. If no user is logged in, the pending step is kept in loginCallback
 * and resumed by onUserLogin when a UserLoginEvent arrives on the EventBus. showRedeemDialog
 * registers this object on the bus and unregisterBus removes it. Every failure closes the loading
 * dialog and shows an error dialog whose dismissal calls onFinish, and each step logs an analytics
 * event through track.
 */
package com.ss.berris.accounts

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.hack.launcher.system.R
import com.ss.berris.impl.PremiumPrefs
import com.ss.berris.analytics.AnalyticsLogger
import com.ss.berris.events.PremiumEvent
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PremiumRedeemer(activity: Context) {
    val context: Context = activity
    private var loadingDialog: AlertDialog? = null
    private val userManager = UserManager(activity)
    /**
     * Holds the redemption that is waiting for login. It is reset to a no-op after each login
     * event, so a later login does not redeem again.
     */
    private var loginCallback: (UserInfo) -> Unit = {}

    private fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * The dialog stays open across the query and the save. dismissLoading, called from
     * showRedeemFailed or grantPremium, is what closes it.
     */
    private fun showLoading(message: Int) {
        val d = AlertDialog.Builder(ContextThemeWrapper(context, R.style.Theme_AppCompat_Dialog))
        d.setTitle(message)
        d.setView(R.layout.dialog_loading)
        loadingDialog = d.show()
    }

    private fun showBecomePremiumDialog() {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_become_premium)
        dialog.show()
        dialog.findViewById<View>(R.id.btn_ok)?.setOnClickListener { dialog.dismiss() }
    }

    /**
     * The empty string is passed as the platform, so a code claimed here gets an empty "platform"
     * field.
     */
    private fun loginAndRedeem(redeemCode: String, premium: ISObject, onFinish: () -> Unit) {
        val userInfo = userManager.getUser()
        if (userInfo != null) {
            bindUserAndRedeem(userInfo, redeemCode, premium, "", onFinish)
        } else {
            track(context, "login")
            // continue the redemption once the user has logged in
            loginCallback = { userInfo ->
                bindUserAndRedeem(userInfo, redeemCode, premium, "", onFinish)
            }
            LoginActivity.start(context, true)
        }
    }

    /**
     * A claimed record must have the same userId as the current user and also be VIP or carry this
     * app's package name. For example, a non-VIP code claimed under another package fails with
     * redeem_package_not_matched. An unclaimed record is filled with the user's details and saved
     * before premium is granted.
     */
    private fun bindUserAndRedeem(userInfo: UserInfo, redeemCode: String, premium: ISObject, platform: String, onFinish: () -> Unit) {
        track(context, "logged_in")
        val isVIP = premium.getBoolean("isVIP")
        val packageName = premium.getString("packageName")
        val userId = premium.getString("userId");
        if (!userId.isNullOrEmpty()) {
            if (userId == userInfo.id) {
                track(context, "userIdMatched")
                if (isVIP || packageName == context.packageName) {
                    grantPremium(redeemCode, onFinish)
                } else {
                    track(context, "packageNotMatched")
                    showRedeemFailed(R.string.redeem_package_not_matched, onFinish)
                }
            } else {
                track(context, "notMatch")
                showRedeemFailed(R.string.redeem_user_not_matched, onFinish)
            }
        } else {
            // code not yet claimed: bind it to this user
            track(context, "id_nil")
            premium.put("userId", userInfo.id)
            premium.put("nickname", userInfo.nickName)
            premium.put("email", userInfo.email)
            premium.put("platform", platform)

            // Only non-VIP codes are tied to this package, so a VIP code passes the package check
            // in any app.
            if (!isVIP) {
                premium.put("packageName", context.packageName)
            }

            // Premium is granted only after the claim is saved remotely. A failed save grants
            // nothing.
            premium.save(object : ISucceedCallback {
                override fun onSucceed(objectId: String) {
                    track(context, "redeem1stSucceed")
                    grantPremium(redeemCode, onFinish)
                }

                override fun onFail(errorMsg: String) {
                    track(context, "failed2")
                    showRedeemFailed(R.string.failed, onFinish)
                }

            })
        }
    }

    private fun queryRedeemCode(code: String, onFinish: () -> Unit) {
        track(context, "redeem")
        showLoading(R.string.loading)
        SaasFactory.getQuery(context, "Premium").equalTo("code", code).find(object : IFoundCallback {
            override fun onFailed() {
                track(context, "failed3")
                showRedeemFailed(R.string.failed, onFinish)
            }

            override fun found(list: List<ISObject>?) {
                if (list.isNullOrEmpty()) {
                    track(context, "notFound")
                    showRedeemFailed(R.string.redeem_code_not_found, onFinish)
                    return
                }

                // If several records share the code, only the first one returned is used.
                val premium = list[0];
                loginAndRedeem(code, premium, onFinish)
            }

        })
    }

    /**
     * onFinish runs when the error dialog is dismissed rather than when it is shown, so callers
     * continue only after the user closes it.
     */
    private fun showRedeemFailed(reason: Int, onFinish: () -> Unit) {
        dismissLoading()
        val d = AlertDialog.Builder(context)
        d.setTitle(R.string.redeem_premium_failed)
        d.setMessage(context.getString(R.string.redeem_premium_failed_hint, context.getString(reason)))
        d.setPositiveButton(R.string.ok, null)
        d.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                onFinish()
            }

        })
        d.show()
    }

    private fun grantPremium(redeemCode: String, onFinish: () -> Unit) {
        track(context, "succeed")

        // This persists the code locally, and the PremiumEvent below notifies subscribers of the
        // change.
        PremiumPrefs(context).saveRedeemCode(redeemCode)

        EventBus.getDefault().post(PremiumEvent(true))

        dismissLoading()
        showBecomePremiumDialog()
    }

    /**
     * Registering here lets onUserLogin resume a redemption that needed a login. The cancel
     * listener covers the back key and touches outside the dialog. Calling dismiss() does not fire
     * it, so the Cancel button calls onFinish exactly once.
     */
    fun showRedeemDialog(onFinish: () -> Unit) {
        EventBus.getDefault().register(this)
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_enter_redeem_code)
        dialog.setOnCancelListener { onFinish() }
        dialog.show()
        val input = dialog.findViewById<EditText>(R.id.redeem_code_input)
        // The entry dialog closes without calling onFinish, because onFinish is handed on to the
        // query chain.
        dialog.findViewById<View>(R.id.btn_go_redeem).setOnClickListener {
            queryRedeemCode(input.text.toString(), onFinish)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.cancel).setOnClickListener {
            onFinish()
            dialog.dismiss()
        }
    }

    companion object {
        fun track(context: Context, value: String) {
            AnalyticsLogger.logEvent(context, "RedeemPremium", value)
        }
    }

    fun unregisterBus() {
        // EventBus throws if this object was never registered, for example when only redeem was
        // used. That exception is swallowed here.
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            // not registered
        }
    }

    @Subscribe
    fun onUserLogin(event: UserLoginEvent) {
        track(context, "logged_in")
        // If the event carries no user, the pending callback is skipped but still cleared.
        event.user?.let { loginCallback(it) }
        loginCallback = {}
    }

    /**
     * This goes straight to the query with an empty onFinish. It does not register on the bus.
     */
    fun redeem(code: String) {
        queryRedeemCode(code) {}
    }
}
