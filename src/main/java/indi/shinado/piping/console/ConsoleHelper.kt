/*
 * Gives feedback on a console key press: a 20 ms vibration at default strength and the standard
 * key-click sound, each only when its flag is set and its system service exists.
 */
package indi.shinado.piping.console

import android.content.Context
import android.media.AudioManager
import android.os.VibrationEffect
import android.os.Vibrator

/** Key-press feedback of the console. */
class ConsoleHelper(private val context: Context) {
    fun keyPressed(vibrate: Boolean, sound: Boolean) {
        if (vibrate) context.getSystemService(Vibrator::class.java)?.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
        if (sound) context.getSystemService(AudioManager::class.java)?.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD)
    }
}
