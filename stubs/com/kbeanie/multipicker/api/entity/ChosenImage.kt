// Replaces the image picker library's chosen-image entity (unserved)
package com.kbeanie.multipicker.api.entity

class ChosenImage(val originalPath: String)
