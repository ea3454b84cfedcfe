package bd.com.faridaint.mycar.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

// PLACEHOLDER: to be written.
@Composable
fun NetworkListItem(name: String, nameBn: String, url: String, urlFull: String, icon: ImageVector, accentColor: Color) {
}
