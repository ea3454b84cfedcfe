package bd.com.faridaint.mycar.ui.screens

import android.Manifest
import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.WindowManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Route
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.util.TrackingService
import bd.com.faridaint.mycar.ui.util.VoiceHelper
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel
import kotlinx.coroutines.delay

internal const val MILES_PER_KM = 0.621371

/**
 * Live drive: speed and distance in the profile's unit, Start / Stop, speed alert, keep-screen-on,
 * crash countdown that dials the SOS contact, and the period's trips.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DrivingScreen(viewModel: CarViewModel, strings: AppStrings, onBack: () -> Unit) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val f = strings.features
    val activity = remember(context) {
        generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()
    }
    val profile = state.profile ?: UserProfile()
    val miles = profile.distanceUnit == "Miles"
    val factor = if (miles) MILES_PER_KM else 1.0
    val distUnit = if (miles) strings.settings.unitMile else strings.settings.unitKm
    val speed = state.currentSpeed * factor

    // Location is required to start; notifications (33+) are asked for alongside but optional.
    val permissions = listOfNotNull(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.POST_NOTIFICATIONS.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU }
    ).toTypedArray()
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        if (it[Manifest.permission.ACCESS_FINE_LOCATION] == true) viewModel.startDriving()
    }
    val onStart = {
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) viewModel.startDriving()
        else launcher.launch(permissions)
    }

    // The alert sounds when the speed crosses above the limit (km/h, as Settings shows it) and
    // re-arms once it drops back.
    val voice = remember { VoiceHelper(context).apply { init() } }
    DisposableEffect(voice) { onDispose { voice.shutdown() } }
    val over = state.isDrivingModeActive && profile.isSpeedAlertEnabled && profile.speedLimit > 0 && state.currentSpeed > profile.speedLimit
    LaunchedEffect(over) { if (over) voice.playSpeedAlert(f.speedAlertMsg) }

    DisposableEffect(state.isKeepScreenOn) {
        if (state.isKeepScreenOn) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            DrivingWindowFlagDisposable(activity)
        } else DrivingEmptyDisposable()
    }

    // Crash: a 10-second countdown, then the dialer with the SOS contact (999 when none is set).
    var countdown by remember { mutableStateOf<Int?>(null) }
    DisposableEffect(Unit) {
        TrackingService.onCrashDetected = { countdown = 10 }
        onDispose { TrackingService.onCrashDetected = null }
    }
    LaunchedEffect(countdown) {
        val left = countdown ?: return@LaunchedEffect
        if (left > 0) {
            delay(1000)
            countdown = left - 1
        } else {
            countdown = null
            val number = viewModel.emergencyContact.value.ifBlank { "999" }
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
        }
    }
    countdown?.let { left ->
        AlertDialog(
            onDismissRequest = {},
            title = { Text(f.crashAlert, fontWeight = FontWeight.Bold) },
            text = {
                Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
                    Text(f.countdown)
                    Text("$left", style = MaterialTheme.typography.displayMedium, color = MaterialTheme.colorScheme.error)
                }
            },
            confirmButton = { TextButton(onClick = { countdown = null }) { Text(strings.general.cancel) } }
        )
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(f.drivingMode, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } }
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(f.speedUnit, style = MaterialTheme.typography.labelLarge)
                        Text("%.0f".format(speed), style = MaterialTheme.typography.displayLarge, fontWeight = FontWeight.Bold,
                            color = if (over) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary)
                        Text(if (miles) "${strings.settings.unitMile}/h" else f.kmhUnit)
                        Row(Modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                            Text("${f.trip}: ${"%.2f".format(state.todayMileage * factor)} $distUnit")
                            Text("${f.total}: ${"%.1f".format(state.totalMileage * factor)} $distUnit")
                        }
                    }
                }
            }
            item {
                if (state.isDrivingModeActive) {
                    Button(onClick = { viewModel.stopDriving() }, Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)) { Text(f.stop) }
                } else {
                    Button(onClick = onStart, Modifier.fillMaxWidth()) { Text(f.start) }
                }
            }
            item {
                ListItem(
                    headlineContent = { Text(f.keepScreenOn) },
                    supportingContent = { Text(f.keepScreenDesc) },
                    trailingContent = { Switch(checked = state.isKeepScreenOn, onCheckedChange = viewModel::setKeepScreenOn) }
                )
            }
            item { Text(f.history, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold) }
            items(state.tripList) { trip ->
                ListItem(
                    leadingContent = { Icon(Icons.Default.Route, null) },
                    headlineContent = { Text("${"%.2f".format(trip.distance * factor)} $distUnit") },
                    supportingContent = { Text("${trip.vehicleNumber} · ${formatDateTime(trip.startTime)}") }
                )
            }
        }
    }
}
