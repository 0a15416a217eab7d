// Replaces the image picker library's chosen-image entity (unserved), under the obfuscated getter the code calls
package com.kbeanie.multipicker.api.entity

class ChosenImage(private val path: String) {
    fun g(): String = path
}
