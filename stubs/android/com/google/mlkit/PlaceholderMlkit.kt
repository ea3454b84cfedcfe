// PLACEHOLDER (compile only): replaced by the ML Kit text recognition stand-in.
package com.google.mlkit.vision.text

import android.content.Context
import android.net.Uri

class Text(val text: String)

class TextTask {
    fun addOnSuccessListener(l: (Text) -> Unit) = this
    fun addOnFailureListener(l: (Exception) -> Unit) = this
}

class TextRecognizer { fun process(image: com.google.mlkit.vision.common.InputImage) = TextTask() }

object TextRecognition { fun getClient(options: com.google.mlkit.vision.text.latin.TextRecognizerOptions) = TextRecognizer() }
