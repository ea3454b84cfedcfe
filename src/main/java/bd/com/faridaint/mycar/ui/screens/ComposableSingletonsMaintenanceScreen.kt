/*
 * Each val holds a composable lambda that draws one Material icon. Because they are properties of
 * one object, they are built once, and callers pass the same lambda instance on every
 * recomposition. Tints are read from MaterialTheme when the lambda runs, so they follow the
 * surrounding theme.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Event
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared icon lambdas used by MaintenanceScreen.
internal object ComposableSingletonsMaintenanceScreen {
	val backIcon: @Composable () -> Unit = @Composable {
		// Only this icon has a content description, so screen readers announce it. The others pass
		// null and are treated as decorative.
		Icon(Icons.Default.ArrowBack, "Back")
	}
	val editIcon: @Composable () -> Unit = @Composable {
		Icon(Icons.Default.Edit, null, tint = MaterialTheme.colorScheme.outline)
	}
	val deleteIcon: @Composable () -> Unit = @Composable {
		// The delete icon uses the theme's error colour at 70% opacity.
		Icon(Icons.Default.DeleteOutline, null, tint = MaterialTheme.colorScheme.error.copy(alpha = 0.7f))
	}
	val dropDownIcon: @Composable () -> Unit = @Composable {
		Icon(Icons.Default.ArrowDropDown, null)
	}
	val calendarIcon: @Composable () -> Unit = @Composable {
		Icon(Icons.Default.CalendarToday, null)
	}
	val smallEditIcon: @Composable () -> Unit = @Composable {
		// Fixed at 16dp, which is smaller than the default icon size the other lambdas get.
		Icon(Icons.Default.Edit, null, Modifier.size(16.dp))
	}
	val eventIcon: @Composable () -> Unit = @Composable {
		Icon(Icons.Default.Event, null)
	}
}
