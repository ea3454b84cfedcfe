package bd.com.faridaint.mycar.ui.screens

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.LocalParking
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.util.PdfGenerator
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel
import com.google.android.gms.location.LocationServices

/**
 * Parking spot (saved from the current fix, shown on the map, released) and the document locker
 * PDF. onAssistant is kept for the caller's signature; nothing is built behind it.
 */
@Suppress("UNUSED_PARAMETER")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ToolsScreen(viewModel: CarViewModel, strings: AppStrings, onBack: () -> Unit, onAssistant: () -> Unit) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val f = strings.features
    val profile = state.profile
    // 0.0, 0.0 means no spot is saved.
    val hasSpot = profile != null && (profile.parkingLat != 0.0 || profile.parkingLng != 0.0)
    fun toast(text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    fun markSpot() {
        LocationServices.getFusedLocationProviderClient(context).lastLocation.addOnSuccessListener { loc ->
            if (loc == null) toast(f.gpsLocationMissing)
            else { viewModel.setParkingSpot(loc.latitude, loc.longitude); toast(f.spotSaved) }
        }
    }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) markSpot() else toast(f.gpsLocationMissing)
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(f.tabTools, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } }
            )
        }
    ) { innerPadding ->
        Column(
            Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.LocalParking, null, tint = MaterialTheme.colorScheme.primary)
                        Spacer(Modifier.width(8.dp))
                        Text(f.parking, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    }
                    Text(if (hasSpot) "%.5f, %.5f".format(profile!!.parkingLat, profile.parkingLng) else f.emptyParkingMsg)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Button(onClick = {
                            val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            if (granted) markSpot() else launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                        }) { Text(f.markSpot) }
                        OutlinedButton(enabled = hasSpot, onClick = {
                            val at = "${profile!!.parkingLat},${profile.parkingLng}"
                            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$at?q=$at"))) }
                        }) { Text(f.carFinder) }
                        TextButton(enabled = hasSpot, onClick = { viewModel.setParkingSpot(0.0, 0.0) }) { Text(f.clearSpot) }
                    }
                }
            }
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.Folder, null, tint = MaterialTheme.colorScheme.primary)
                        Spacer(Modifier.width(8.dp))
                        Text(f.vehicleDocs, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    }
                    Text(f.vaultDescTitle)
                    Button(onClick = {
                        val vehicle = state.vehicles.find { it.vehicleNumber == state.selectedVehicle }
                        PdfGenerator.generateLockerPdf(context, profile ?: UserProfile(), vehicle)
                    }) { Text(f.exportBtn) }
                }
            }
        }
    }
}
