/*
 * Speaks alert and reply text through the platform text-to-speech engine and plays a short beep
 * for speed alerts. init creates the engine, which reports back asynchronously through onInit;
 * onInit picks a Bangladesh Bengali voice or falls back to US English, and only then sets isReady.
 * Until then, playSpeedAlert only beeps and speak does nothing. shutdown releases both the engine
 * and the tone generator.
 */
package bd.com.faridaint.mycar.ui.util

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.speech.tts.TextToSpeech
import java.util.Locale

class VoiceHelper(private val context: Context) : TextToSpeech.OnInitListener {
    private var tts: TextToSpeech? = null
    private val toneGenerator = ToneGenerator(AudioManager.STREAM_MUSIC, 100)

    private var isReady = false
    private var isInitializing = false
    private var currentLang: Locale = Locale.US

    fun init() {
        // isInitializing stops a second call, made before onInit runs, from creating another
        // engine.
        if (isReady || isInitializing) return
        isInitializing = true
        try {
            tts = TextToSpeech(context.applicationContext, this)
        } catch (e: Exception) {
            // Clearing the flag lets a later init call retry.
            isInitializing = false
        }
    }

    override fun onInit(status: Int) {
        isInitializing = false
        if (status == TextToSpeech.SUCCESS) {
            val locale = Locale("bn", "BD")
            val result = tts?.setLanguage(locale)
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                 tts?.language = Locale.US
                 currentLang = Locale.US
            } else {
                currentLang = locale
            }
            // A failed status leaves isReady false, and isInitializing is already cleared, so init
            // can be called again.
            isReady = true
        }
    }

    fun playSpeedAlert(message: String) {
        try {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 300)
        } catch (e: Exception) {}

        if (!isReady) return

        // One character in the Bengali block U+0980 to U+09FF is enough to treat the message as
        // Bangla.
        val isMsgBangla = message.contains(Regex("[\\u0980-\\u09FF]"))

        // Bangla text can't be spoken without a Bangla voice, so fall back to an English warning
        val finalMsg = if (currentLang.language != "bn" && isMsgBangla) {
            "Warning! You are over speed limit. Please slow down."
        } else {
            message
        }

        // The 600 ms delay lets the 300 ms beep finish before speech starts.
        Handler(Looper.getMainLooper()).postDelayed({
            tts?.speak(finalMsg, TextToSpeech.QUEUE_FLUSH, null, "SpeedAlert")
        }, 600)
    }

    fun speak(message: String) {
        if (!isReady) return
        // QUEUE_FLUSH cuts off any speed alert still being spoken.
        tts?.speak(message, TextToSpeech.QUEUE_FLUSH, null, "AiResponse")
    }

    fun openTtsSettings() {
        try {
            val intent = Intent().apply {
                action = "com.android.settings.TTS_SETTINGS"
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(Settings.ACTION_SETTINGS).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    fun shutdown() {
        tts?.stop()
        tts?.shutdown()
        toneGenerator.release()
    }
}
