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

/**
 * Each val is built once with the object, so every caller shares one lambda instance. The icons
 * pass a null description, so accessibility services treat them as decorative.
 */
object ComposableSingletonsVehicleRegistrationScreenKt {
  internal val `lambda$-1451807206`: @Composable() () -> Unit = @Composable {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
  }

  internal val `lambda$1678410194`: @Composable() () -> Unit = @Composable {
    Icon(Icons.Default.ArrowDropDown, null)
  }

  internal val `lambda$-1521106310`: @Composable() () -> Unit = @Composable {
    Icon(Icons.Default.Person, null)
  }

  internal val `lambda$-1037797647`: @Composable() () -> Unit = @Composable {
    Icon(Icons.Default.Business, null)
  }

  /**
   * The tint is read from MaterialTheme when this composes, so it follows the surrounding theme.
   * The other icons here take the default tint.
   */
  internal val `lambda$-752117476`: @Composable() () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.LocalGasStation,
      contentDescription = null,
      tint = MaterialTheme.colorScheme.primary
    )
  }

  internal val `lambda$1832177339`: @Composable() () -> Unit = @Composable {
    Icon(Icons.Default.ArrowDropDown, null)
  }

  internal val `lambda$864216410`: @Composable() () -> Unit = @Composable {
    Icon(Icons.Default.ArrowDropDown, null)
  }
}
