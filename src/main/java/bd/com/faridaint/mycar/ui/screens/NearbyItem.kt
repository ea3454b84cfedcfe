/*
 * One entry: a title, a query string, and its icon and color.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class NearbyItem(val title: String, val query: String, val icon: ImageVector, val color: Color)
