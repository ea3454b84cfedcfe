package bd.com.faridaint.mycar.ui.screens

import android.net.Uri
import androidx.compose.runtime.Composable

// PLACEHOLDER: to be written. Shows the picked image in a frame; Set saves the framed part as a JPEG
// in the app's files and hands back its path; Close cancels.
@Composable
fun CropScreen(imageUri: Uri, onCancel: () -> Unit, onCropped: (String) -> Unit) {
}
