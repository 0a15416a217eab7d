// Replaces the image picker library's picker (unserved), under the obfuscated names the code calls
package c.h.a.a

import android.app.Activity
import android.content.Intent
import c.h.a.a.b.b_2
import com.kbeanie.multipicker.api.entity.ChosenImage

class a_2(@Suppress("UNUSED_PARAMETER") activity: Activity) {
    private var callback: b_2? = null

    fun q(callback: b_2) {
        this.callback = callback
    }

    fun r(@Suppress("UNUSED_PARAMETER") value: Boolean) {}

    fun s(@Suppress("UNUSED_PARAMETER") value: Boolean) {}

    fun j(): Intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")

    // Called by the host activity with the result of the j() intent
    fun submit(data: Intent?) {
        val uri = data?.data
        if (uri == null) callback?.a("No image picked") else callback?.b(listOf(ChosenImage(uri.toString())))
    }
}
