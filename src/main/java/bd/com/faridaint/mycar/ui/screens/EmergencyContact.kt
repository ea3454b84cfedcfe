/*
 * One contact entry: nameBn, nameEn, a number and an icon.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

data class EmergencyContact(val nameBn: String, val nameEn: String, val number: String, val icon: ImageVector)
