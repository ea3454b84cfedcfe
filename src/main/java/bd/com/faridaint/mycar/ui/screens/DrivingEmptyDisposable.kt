/*
 * Does nothing on disposal, for effects that need no cleanup.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.runtime.DisposableEffectResult

internal class DrivingEmptyDisposable : DisposableEffectResult {
    override fun dispose() {}
}
