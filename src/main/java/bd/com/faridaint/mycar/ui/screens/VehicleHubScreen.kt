package bd.com.faridaint.mycar.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.util.getVehicleIcon
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VehicleHubScreen(viewModel: CarViewModel, strings: AppStrings, onDriving: () -> Unit, onDestination: () -> Unit, onMaintenance: () -> Unit, onPaperUpdate: () -> Unit, onRegister: () -> Unit, onVehicleList: () -> Unit) {
    val state by viewModel.state.collectAsState()
    val vehicle = state.vehicles.find { it.vehicleNumber == state.selectedVehicle }
    val v = strings.vehicle
    Scaffold(topBar = { TopAppBar(title = { Text(v.myVehicles, fontWeight = FontWeight.Bold) }) }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Selected vehicle with its health score
            Card(
                Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
            ) {
                Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    if (vehicle == null) Text(v.noVehicle, style = MaterialTheme.typography.titleMedium)
                    else {
                        Icon(getVehicleIcon(vehicle.type), null, Modifier.size(40.dp), tint = MaterialTheme.colorScheme.primary)
                        Spacer(Modifier.width(12.dp))
                        Column(Modifier.weight(1f)) {
                            Text(vehicle.modelName, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                            Text(vehicle.vehicleNumber, style = MaterialTheme.typography.bodyMedium)
                        }
                        Column(horizontalAlignment = Alignment.End) {
                            Text(v.healthScore, style = MaterialTheme.typography.labelSmall)
                            Text("${state.healthScore}%", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.ExtraBold)
                            Text(
                                when {
                                    state.healthScore >= 80 -> v.healthGood
                                    state.healthScore >= 50 -> v.healthAvg
                                    else -> v.healthBad
                                },
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                }
            }
            HubTile(null, strings.features.drivingModeTitle, strings.features.drivingModeDesc, onDriving)
            HubTile(Icons.Default.Navigation, strings.features.navDest, strings.features.navDescTitle, onDestination)
            HubTile(Icons.Default.Build, strings.financial.catMaintenance, strings.features.maintenanceDesc, onMaintenance)
            HubTile(Icons.Default.Description, v.paperExpiryUpdate, strings.features.vaultDescTitle, onPaperUpdate)
            HubTile(Icons.Default.AddCircle, v.addNewVehicle, null, onRegister)
            HubTile(Icons.AutoMirrored.Filled.List, v.allVehicles, null, onVehicleList)
        }
    }
}

// One action tile; a null icon draws the fuel-station icon of the vehicle screens.
@Composable
private fun HubTile(icon: ImageVector?, title: String, desc: String?, onClick: () -> Unit) {
    OutlinedCard(onClick = onClick, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            if (icon == null) ComposableSingletonsVehicleScreen.fuelIcon()
            else Icon(icon, null, tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(16.dp))
            Column {
                Text(title, fontWeight = FontWeight.Bold)
                if (desc != null) Text(desc, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.outline)
            }
        }
    }
}
