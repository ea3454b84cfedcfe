/*
 * Keeps three composable lambdas that draw person, PIN and lock icons as object values. Each one
 * is a single shared instance that callers can pass as icon content.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Pin
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object ComposableSingletonsAuthScreen {
  // region Cached lambdas
  internal val personIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Person, contentDescription = null)
  }

  internal val pinIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Pin, contentDescription = null)
  }

  /**
   * Like the other two icons, this one has no contentDescription, so it stays silent to screen
   * readers.
   */
  internal val lockIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Lock, contentDescription = null)
  }
  // endregion
}
