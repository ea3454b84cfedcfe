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
	/**
	 * "Back" is the label accessibility services read out. The other icons here pass null, so they
	 * are treated as decorative and skipped.
	 */
	val `lambda$-194777890`: @Composable () -> Unit = @Composable {
		Icon(Icons.Default.ArrowBack, "Back")
	}
	val `lambda$-1840004902`: @Composable () -> Unit = @Composable {
		val tint = MaterialTheme.colorScheme.outline
		Icon(Icons.Default.Edit, null, tint = tint)
	}
	val `lambda$-857952189`: @Composable () -> Unit = @Composable {
		val tint = MaterialTheme.colorScheme.error
		// Color.copy takes alpha as its first argument, so the delete icon uses the theme's error
		// colour at 70% opacity.
		val tint2 = tint.copy(0.7f)
		Icon(Icons.Default.DeleteOutline, null, tint = tint2)
	}
	val `lambda$-866961488`: @Composable () -> Unit = @Composable {
		Icon(Icons.Default.ArrowDropDown, null)
	}
	val `lambda$966612055`: @Composable () -> Unit = @Composable {
		Icon(Icons.Default.CalendarToday, null)
	}
	val `lambda$212587766`: @Composable () -> Unit = @Composable {
		// 16.dp replaces Icon's default 24.dp size. Unlike the other Edit icon, this one keeps the
		// default content tint.
		val modifier = Modifier.size(16.dp)
		Icon(Icons.Default.Edit, null, modifier)
	}
	val `lambda$-1846535552`: @Composable () -> Unit = @Composable {
		Icon(Icons.Default.Event, null)
	}
}
