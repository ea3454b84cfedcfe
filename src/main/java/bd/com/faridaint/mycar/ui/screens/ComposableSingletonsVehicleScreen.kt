/*
 * Supplies the vehicle screen's icon slots as composable lambdas, each created once in a singleton
 * object and reused on every recomposition; all icons are decorative, with null content
 * descriptions.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.LocalGasStation
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

object ComposableSingletonsVehicleScreen {
  internal val backIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
  }

  /**
   * The tint comes from the theme's outline color, resolved where the lambda is composed.
   */
  internal val editIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.Edit,
      contentDescription = null,
      tint = MaterialTheme.colorScheme.outline
    )
  }

  /**
   * Copies the theme's error color with alpha 0.7, so the delete icon is drawn in that color at 70
   * percent opacity.
   */
  internal val deleteIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.DeleteOutline,
      contentDescription = null,
      tint = MaterialTheme.colorScheme.error.copy(alpha = 0.7f)
    )
  }

  internal val fuelIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.LocalGasStation, null)
  }

  internal val dropDownIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.ArrowDropDown, null)
  }
}
