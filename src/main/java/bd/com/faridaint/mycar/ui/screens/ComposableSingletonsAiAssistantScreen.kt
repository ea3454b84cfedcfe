package bd.com.faridaint.mycar.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Each property is created once when the object loads, so every use receives the same lambda
 * instance.
 */
object `ComposableSingletons$AiAssistantScreenKt` {
  // region Cached lambdas
  internal val `lambda$557670424`: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.ArrowBack,
      contentDescription = null,
    )
  }

  /**
   * A null description hides the icon from accessibility services, so the enclosing control must
   * provide the label.
   */
  internal val `lambda$130522855`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Delete, contentDescription = null)
  }

  internal val `lambda$1707618010`: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.Send,
      contentDescription = null,
    )
  }
  // endregion
}
