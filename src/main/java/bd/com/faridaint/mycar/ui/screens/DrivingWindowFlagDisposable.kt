/*
 * On disposal, clears the keep-screen-on flag so the display may sleep again; a null activity or
 * window skips this.
 */
package bd.com.faridaint.mycar.ui.screens

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

internal class DrivingWindowFlagDisposable(private val activity: Activity?) : DisposableEffectResult {
    override fun dispose() { activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
}
