// PLACEHOLDER (compile only): replaced by the ML Kit text recognition stand-in.
package com.google.mlkit.vision.text.latin

class TextRecognizerOptions private constructor() {
    companion object { val DEFAULT_OPTIONS = TextRecognizerOptions() }
}
