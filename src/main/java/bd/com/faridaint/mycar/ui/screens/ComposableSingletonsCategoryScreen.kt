/*
 * Keeps three shared composable lambdas for the back, add and delete icons used by the category
 * screen.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Only the back icon carries a text description. It uses the non-mirrored ArrowBack, so it does
 * not flip in right-to-left layouts.
 */
object ComposableSingletonsCategoryScreen {
  // region Cached lambdas
  internal val backIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.ArrowBack,
      contentDescription = "Back",
    )
  }

  internal val addIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Add,
      contentDescription = null,
    )
  }

  /**
   * The tint is read from MaterialTheme during composition, so the icon follows the current
   * theme's error color, including after theme changes.
   */
  internal val deleteIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.DeleteOutline,
      contentDescription = null,
      tint = MaterialTheme.colorScheme.error,
    )
  }
  // endregion
}
