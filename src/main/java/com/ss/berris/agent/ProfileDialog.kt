/*
 * Dialog that lets a user set a profile picture and nickname, then either updates the existing
 * user or, when none was given, logs in a new local user and creates a cloud record. A type of 1
 * selects the name-card layout; any other type uses the name-and-picture form. show reads the
 * current profile into profilePic and nickName, then wires the buttons. pickImage asks for storage
 * permission, runs an image picker and stores the chosen path in profilePic. saveProfile builds
 * the UserInfo from these fields together with the fields kept from u.
 */
package com.ss.berris.agent

import android.Manifest
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.hack.launcher.system.R
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.berris.saas.LCObject
import com.ss.common.WrapImageLoader
import com.ss.common.base.BaseActivity
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager

class ProfileDialog constructor(val activity: BaseActivity, private val u: UserInfo?, private val mode: Int, private val type: Int)
    : Dialog(activity, R.style.MGDialog) {

    private val userManager: UserManager
    private var profileImageSet = false
    var profilePic: String? = null
    var nickName: String? = null

    private val isWithNameCard: Boolean
        get() = type == 1

    init {
        // The layout is set here so the views that show looks up already exist.
        if (isWithNameCard) {
            setContentView(R.layout.dialog_set_profile_with_name_card)
        } else {
            setContentView(R.layout.dialog_set_profile)
        }
        userManager = UserManager(activity)
    }

    private fun saveProfile() {
        // Id, email and premium flags come from u when present; otherwise defaults are used.
        val info =
            UserInfo(u?.id ?: UserInfo.DEFAULT_PLATFORM_ID, u?.email ?: "", nickName, profilePic)

        info.invitationCode = u?.invitationCode ?: InvitationCodes.generate()
        info.isPremium = u?.isPremium ?: false
        info.isVIPPremium = u?.isVIPPremium ?: false
        // A new user gets a fresh invitation code, is logged in locally with mode 3, and is also
        // saved as a cloud "Users" record.
        if (u == null) {
            info.invitationCode = InvitationCodes.generate()
            userManager.login(info, 3)
            createCloudUser(info)
        } else {
            userManager.updateProfile(info)
        }
    }

    private fun createCloudUser(u: UserInfo) {
        val user = LCObject()
        user.setName("Users")
        user.put("platformId", u.platformId)
        user.put("platform", "Google")
        user.put("name", u.nickName)
        user.put("email", u.email)
        user.put("invitationCode", u.invitationCode)
        user.put("profile", u.profilePic)
        // The platform is always stored as "Google", whatever the user's source.
        user.save(SaveCallback())
    }

    override fun show() {
        super.show()

        // These fields seed the save, so an untouched dialog keeps the existing picture and name.
        u?.let {
            profilePic = u.profilePic
            nickName = u.nickName
        }

        if (!isWithNameCard) {
            val message: TextView = findViewById(R.id.set_profile_message)
            message.setText(
                if (mode == 3 && u != null) {
                    R.string.set_profile_message_share
                } else {
                    R.string.set_profile_message_regular
                }
            )

            val profileView: ImageView = findViewById(R.id.user_profile)
            val username: TextView = findViewById(R.id.user_name_input)

            if (u != null) {
                WrapImageLoader.getInstance()
                    .displayImage(u.profilePic, R.drawable.agent_profile, profileView)

                username.setText(u.nickName)
            }

            profileView.setOnClickListener { pickImage(profileView) }

            findViewById<View>(R.id.btn_go).setOnClickListener {
                username.text.toString().also {
                    nickName = it
                }

                // Both a picture and a nonempty name are required; otherwise the dialog stays open
                // with a toast.
                if (profilePic.isNullOrEmpty() || nickName.isNullOrEmpty()) {
                    Toast.makeText(context, R.string.profile_not_set, Toast.LENGTH_LONG).show()

                } else {
                    saveProfile()
                    dismiss()
                }
            }
        } else {
            val profileView: ImageView = findViewById(R.id.profile)
            profileView.setImageResource(R.drawable.agent_profile)

            // The first press opens the picker; after a successful pick, the button becomes Share
            // and the next press closes the dialog.
            findViewById<View>(R.id.btn_go).setOnClickListener {
                if (profileImageSet) {
                    dismiss()
                    return@setOnClickListener
                }

                pickImage(profileView) {
                    profileImageSet = true
                    findViewById<TextView>(R.id.btn_go).setText(R.string.share)
                    findViewById<View>(R.id.btn_reselect).visibility = View.VISIBLE
                }
            }

            val reSelectBtn: View = findViewById(R.id.btn_reselect)
            reSelectBtn.setOnClickListener { pickImage(profileView) }

            // Saving happens on any dismissal, including cancel, once an image was picked; in this
            // layout nickName comes only from u.
            setOnDismissListener {
                if (profileImageSet) saveProfile()
            }
        }

        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
    }

    /**
     * Nothing happens if permission is denied; callback runs only after an image is chosen.
     */
    private fun pickImage(imageView: ImageView, callback: () -> Unit = {}) {
        activity.checkPermissions(
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            object : BaseActivity.PermissionCallback {
                override fun onPermissionResult(granted: Boolean, all: Boolean) {
                    if (granted) {
                        val picker = ImagePicker(activity)
                        picker.setImagePickerCallback(object : ImagePickerCallback {
                            override fun onImagesChosen(list: List<ChosenImage>?) {
                                // Only the first chosen image is used; an empty or null result
                                // leaves profilePic unchanged and skips callback.
                                if (!list.isNullOrEmpty()) {
                                    val path = list[0].originalPath
                                    profilePic = path
                                    WrapImageLoader.getInstance().displayImage(path, imageView)
                                    callback()
                                }
                            }

                            override fun onError(message: String) {
                            }
                        })
                        picker.shouldGenerateMetadata(false)
                        picker.shouldGenerateThumbnails(false)
                        activity.startForResult(picker.pickImage(), PickerCallback(picker))
                    }
                }
            }
        )
    }

    /**
     * Both methods have empty bodies, so picked images are handled by the callback set on the
     * picker in pickImage.
     */
    class PickerCallback(val picker: ImagePicker) : ImagePickerCallback {
        override fun onImagesChosen(list: MutableList<ChosenImage>) {

        }

        override fun onError(s: String?) {

        }
    }
}
