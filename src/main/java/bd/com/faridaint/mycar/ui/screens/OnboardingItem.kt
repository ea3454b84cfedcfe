/*
 * One entry: a title and desc text, plus an icon and color.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class OnboardingItem(val title: String, val desc: String, val icon: ImageVector, val color: Color)
