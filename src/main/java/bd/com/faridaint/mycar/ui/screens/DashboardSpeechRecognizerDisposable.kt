/*
 * On effect disposal, destroys whichever recognizer the state holds at that moment; a null value
 * means nothing is released.
 */
package bd.com.faridaint.mycar.ui.screens

import android.speech.SpeechRecognizer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class DashboardSpeechRecognizerDisposable(private val speechRecognizer: MutableState<SpeechRecognizer?>) : DisposableEffectResult {
    override fun dispose() { speechRecognizer.value?.destroy() }
}
