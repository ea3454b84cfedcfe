/*
 * Holds five composable lambdas, each drawing one Material icon. They are built once as object
 * properties, so the same instances are reused across recompositions. None sets a content
 * description, and tints are read from MaterialTheme when drawn.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

// Shared icon lambdas used by PaperUpdateScreen.
internal object ComposableSingletonsPaperUpdateScreen {
	val backIcon: @Composable () -> Unit = @Composable {
		Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
	}
	val editIcon: @Composable () -> Unit = @Composable {
		Icon(Icons.Default.Edit, null, tint = MaterialTheme.colorScheme.outline)
	}
	val deleteIcon: @Composable () -> Unit = @Composable {
		Icon(Icons.Default.DeleteOutline, null, tint = MaterialTheme.colorScheme.error.copy(alpha = 0.7f))
	}
	val typeDropDownIcon: @Composable () -> Unit = @Composable {
		Icon(Icons.Default.ArrowDropDown, null)
	}
	/**
	 * Draws the same arrow as typeDropDownIcon but is a separate value, so changing one leaves the
	 * other dropdown unchanged.
	 */
	val dateDropDownIcon: @Composable () -> Unit = @Composable {
		Icon(Icons.Default.ArrowDropDown, null)
	}
}
