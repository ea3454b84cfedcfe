// PLACEHOLDER (compile only): replaced by the ML Kit text recognition stand-in.
package com.google.mlkit.vision.common

import android.content.Context
import android.net.Uri

class InputImage private constructor() {
    companion object { fun fromFilePath(context: Context, uri: Uri) = InputImage() }
}
