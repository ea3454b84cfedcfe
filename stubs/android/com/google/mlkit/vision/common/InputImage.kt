// Stand-in for ML Kit text recognition (off-device): the image is copied to a temp file for tesseract.
package com.google.mlkit.vision.common

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException

class InputImage private constructor(internal val file: File) {
    companion object {
        /** Copies a content:// or file:// image to the cache; throws IOException if it can't be read. */
        @JvmStatic
        fun fromFilePath(context: Context, uri: Uri): InputImage {
            val input = context.contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")
            val file = File.createTempFile("ocr", ".img", context.cacheDir)
            input.use { i -> file.outputStream().use { i.copyTo(it) } }
            return InputImage(file)
        }
    }
}
