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
	/**
	 * AutoMirrored makes the back arrow flip in right-to-left layouts.
	 */
	val `lambda$1665084826`: @Composable () -> Unit = @Composable {
		Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
	}
	val `lambda$-934217576`: @Composable () -> Unit = @Composable {
		val tint = MaterialTheme.colorScheme.outline
		Icon(Icons.Default.Edit, null, tint = tint)
	}
	/**
	 * The 0.7 alpha on the error colour softens the delete icon. The tint is read from
	 * MaterialTheme, so it follows the active colour scheme.
	 */
	val `lambda$-1612476209`: @Composable () -> Unit = @Composable {
		val tint = MaterialTheme.colorScheme.error
		val tint2 = tint.copy(0.7f)
		Icon(Icons.Default.DeleteOutline, null, tint = tint2)
	}
	val `lambda$-925843524`: @Composable () -> Unit = @Composable {
		Icon(Icons.Default.ArrowDropDown, null)
	}
	val `lambda$443872641`: @Composable () -> Unit = @Composable {
		Icon(Icons.Default.ArrowDropDown, null)
	}
}
