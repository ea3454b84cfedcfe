/*
 * Holds the vehicle registration screen's icon slots as composable lambdas stored in vals of a
 * singleton object. Each lambda is created once, when the object is first used, and the same
 * instance is passed on every recomposition. Every icon passes a null content description, which
 * marks it as decorative for accessibility services.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.LocalGasStation
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

object ComposableSingletonsVehicleRegistrationScreen {
  internal val backIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
  }

  internal val usageDropDownIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.ArrowDropDown, null)
  }

  internal val personIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Person, null)
  }

  internal val businessIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Business, null)
  }

  /**
   * The tint is read from MaterialTheme during composition, so it follows whichever theme wraps
   * the place where this lambda is invoked.
   */
  internal val fuelIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.LocalGasStation,
      contentDescription = null,
      tint = MaterialTheme.colorScheme.primary
    )
  }

  internal val fuelDropDownIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.ArrowDropDown, null)
  }

  internal val typeDropDownIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.ArrowDropDown, null)
  }
}
