package bd.com.faridaint.mycar.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Only the back icon is described for accessibility services; the add and delete icons here are
 * skipped by them.
 */
object `ComposableSingletons$CategoryScreenKt` {
  // region Cached lambdas
  internal val `lambda$1203614956`: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.ArrowBack,
      contentDescription = "Back",
    )
  }

  internal val `lambda$2106420117`: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Add,
      contentDescription = null,
    )
  }

  /**
   * The tint is read from the theme at composition, so it follows the active color scheme.
   */
  internal val `lambda$_2011406997`: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.DeleteOutline,
      contentDescription = null,
      tint = MaterialTheme.colorScheme.error,
    )
  }
  // endregion
}
