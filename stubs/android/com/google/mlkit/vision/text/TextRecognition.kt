// Stand-in for ML Kit text recognition: the recogniser runs Debian's `tesseract <file> stdout`.
package com.google.mlkit.vision.text

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.IOException
import kotlin.concurrent.thread

object TextRecognition {
    @JvmStatic
    fun getClient(options: TextRecognizerOptions): TextRecognizer = TextRecognizer()
}

class TextRecognizer internal constructor() {
    /** Runs tesseract on a background thread; the result reaches the listeners on the main looper. */
    fun process(image: InputImage): Task<Text> {
        val task = Task<Text>()
        thread(name = "tesseract", isDaemon = true) {
            val result = runCatching {
                try {
                    val p = ProcessBuilder("tesseract", image.file.path, "stdout")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start()
                    val out = p.inputStream.bufferedReader().readText()
                    if (p.waitFor() != 0) throw IOException("tesseract exited with ${p.exitValue()}")
                    Text(out.trim())
                } finally {
                    image.file.delete()
                }
            }
            Handler(Looper.getMainLooper()).post { task.complete(result) }
        }
        return task
    }

    /** Each run's tesseract process ends with it, so closing has nothing left to release. */
    fun close() {}
}

