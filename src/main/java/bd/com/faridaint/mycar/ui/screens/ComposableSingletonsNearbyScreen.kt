/*
 * Holds one lambda that draws the auto-mirrored back arrow, which flips in right-to-left layouts.
 * Its description is null, so screen readers skip it.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

// Shared icon lambdas used by NearbyScreen.
internal object ComposableSingletonsNearbyScreen {
	val backIcon: @Composable () -> Unit = @Composable {
		Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
	}
}
