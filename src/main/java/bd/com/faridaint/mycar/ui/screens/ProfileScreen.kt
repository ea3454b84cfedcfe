/*
 * Edits the user's profile: name, phone, email, address and a profile photo, plus front and back
 * licence images that go through a crop step. The text fields and photo path are local drafts,
 * seeded once from the stored profile and written back only by Save. The licence images are saved
 * to the view model as soon as a crop finishes and are read back from live state. While a licence
 * image awaits cropping, CropScreen replaces the form until it is cancelled or completes.
 */
package bd.com.faridaint.mycar.ui.screens

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel
import java.io.File

@Composable
fun ProfileScreen(viewModel: CarViewModel, strings: AppStrings, onBack: () -> Unit) {
    // Used to copy the picked photo into filesDir through the content resolver.
    val context = LocalContext.current
    // Live state, read here only for the licence previews, so they refresh after a crop is saved.
    val state by viewModel.state.collectAsState()
    // The form lives here, above the crop step, so it survives a trip through CropScreen.
    val start = remember { viewModel.state.value.profile ?: UserProfile() }
    // Seeded once from start, so later changes to the stored profile do not overwrite text being
    // typed.
    var name by remember { mutableStateOf(start.name) }
    var phone by remember { mutableStateOf(start.phone) }
    var email by remember { mutableStateOf(start.email) }
    var address by remember { mutableStateOf(start.address) }
    // Changes only when a photo copy succeeds, and is written to the profile only on Save.
    var imagePath by remember { mutableStateOf(start.imagePath) }
    // Records which licence side the next crop belongs to. It is set just before the picker
    // launches and starts as "front".
    var cropSide by remember { mutableStateOf("front") }
    var cropUri by remember { mutableStateOf<Uri?>(null) }

    // Copies the picked image into app storage under a millisecond-stamped name, so each pick
    // makes a new file and the profile keeps a file path rather than the content URI. Any failure,
    // including a null stream reaching !!, is caught by runCatching and leaves imagePath
    // unchanged.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) runCatching {
            val file = File(context.filesDir, "profile_${System.currentTimeMillis()}.jpg")
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            imagePath = file.absolutePath
        }
    }
    // A cancelled pick returns null, which leaves the form showing.
    val licencePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { cropUri = it }

    // onCropped saves the cropped file for the side in cropSide, under "license" with null as the
    // first argument, then clears cropUri to bring the form back. Cancelling only clears cropUri.
    cropUri?.let { uri ->
        CropScreen(uri, onCancel = { cropUri = null }, onCropped = { path ->
            viewModel.setDocumentImage(null, "license", cropSide, path)
            cropUri = null
        })
        // Returning skips the Scaffold for this composition, so only CropScreen is drawn.
        return
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(strings.settings.profile, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) } }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding).imePadding()
                .verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The photo and the text button below both open the same picker.
            PathImage(imagePath, Icons.Default.Person, Modifier.size(110.dp).clip(CircleShape).clickable { photoPicker.launch("image/*") })
            TextButton(onClick = { photoPicker.launch("image/*") }) { Text(strings.settings.selectProfilePic) }

            // Each field updates only its draft; trimming happens at Save.
            RegistrationField(name, { name = it }, strings.auth.userName, Icons.Default.Person)
            RegistrationField(phone, { phone = it }, strings.settings.phone, Icons.Default.Phone, keyboardType = KeyboardType.Phone)
            RegistrationField(email, { email = it }, strings.auth.emailOrPhone, Icons.Default.Email, keyboardType = KeyboardType.Email)
            RegistrationField(address, { address = it }, strings.general.details, Icons.Default.Home)

            Spacer(Modifier.height(16.dp))
            Text(strings.vehicle.driverHint, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, modifier = Modifier.fillMaxWidth())
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Each pair's side key feeds cropSide and chooses which stored licence image the
                // card previews.
                listOf("front" to strings.vehicle.regDocFront, "back" to strings.vehicle.regDocBack).forEach { (side, label) ->
                    OutlinedCard(
                        onClick = { cropSide = side; licencePicker.launch("image/*") },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        // Reads live state, not a draft, so a newly cropped image appears once the
                        // view model updates the profile.
                        PathImage(if (side == "front") state.profile?.licenseFront else state.profile?.licenseBack, Icons.Default.Badge, Modifier.fillMaxWidth().height(90.dp))
                        Text(label, modifier = Modifier.padding(8.dp).align(Alignment.CenterHorizontally))
                    }
                }
            }

            Spacer(Modifier.height(32.dp))
            // Each text field is trimmed, so a value of only spaces saves as empty. onBack is
            // called straight after saveProfile, with no check of its outcome.
            Button(
                onClick = {
                    // Built from the latest stored profile, so settings and licence images are kept.
                    val current = viewModel.state.value.profile ?: UserProfile()
                    viewModel.saveProfile(current.copy(name = name.trim(), phone = phone.trim(), email = email.trim(), address = address.trim(), imagePath = imagePath))
                    onBack()
                },
                modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp),
                shape = RoundedCornerShape(16.dp)
            ) { Text(strings.general.save, fontWeight = FontWeight.Bold) }
        }
    }
}

// An image file from the app's storage, or the icon while there is none.
@Composable
private fun PathImage(path: String?, placeholder: ImageVector, modifier: Modifier) {
    // Keyed on path, so the image is loaded again only when the path changes. When loadStoredImage
    // returns null, the placeholder icon shows instead.
    val bitmap = remember(path) { loadStoredImage(path) }
    // The tinted background shows behind the placeholder and fills the whole modifier area.
    Box(modifier.background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.4f)), contentAlignment = Alignment.Center) {
        if (bitmap != null) Image(bitmap, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        else Icon(placeholder, contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(40.dp))
    }
}
