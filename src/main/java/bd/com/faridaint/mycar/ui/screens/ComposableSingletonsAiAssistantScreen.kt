/*
 * Holds three composable lambdas that each draw one Material icon: a back arrow, a delete bin and
 * a send arrow. They are kept as object-level values, so every access returns the same lambda
 * instance for callers to pass as icon content.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Every icon here passes a null contentDescription, so the icon itself gives screen readers no
 * label.
 */
object ComposableSingletonsAiAssistantScreen {
  // region Cached lambdas
  internal val backIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.ArrowBack,
      contentDescription = null,
    )
  }

  /**
   * Uses the non-mirrored Delete icon, unlike the auto-mirrored back and send arrows, which flip
   * in right-to-left layouts.
   */
  internal val deleteIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Delete, contentDescription = null)
  }

  internal val sendIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.Send,
      contentDescription = null,
    )
  }
  // endregion
}
