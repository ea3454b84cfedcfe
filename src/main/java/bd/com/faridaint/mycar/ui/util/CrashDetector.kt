package bd.com.faridaint.mycar.ui.util

import android.content.Context

// PLACEHOLDER: to be written.
class CrashDetector(private val context: Context, private val onCrash: () -> Unit) {
    fun start() {}
    fun stop() {}
}
