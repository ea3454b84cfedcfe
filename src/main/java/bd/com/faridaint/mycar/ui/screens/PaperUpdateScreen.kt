/*
 * Lists the papers in the view model's state with their dates and days left, and edits them in a
 * dialog that can prefill the expiry from a scanned image. Adding and editing share one path: edit
 * copies a PaperUpdate into the dialog fields, the dialog changes only those fields, and Save
 * passes a copy of that paper with them applied to viewModel.savePaper. Deleting goes through a
 * confirm dialog driven by deleting. List data comes only from the state flow; the screen keeps
 * only dialog state of its own.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.DocumentScanner
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import bd.com.faridaint.mycar.data.model.PaperUpdate
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.util.OCRHelper
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaperUpdateScreen(viewModel: CarViewModel, strings: AppStrings, onBack: () -> Unit) {
    // collectAsState recomposes on each state emission, and the list shows state.paperUpdates
    // exactly as supplied.
    val state by viewModel.state.collectAsState()
    // Null while no vehicle is selected: then the add button is hidden and the body shows
    // v.noVehicle.
    val vNo = state.selectedVehicle
    // v is strings.vehicle, the source of most labels here.
    val v = strings.vehicle
    val icons = ComposableSingletonsPaperUpdateScreen
    val context = LocalContext.current
    // Paper types are stored under their English keys.
    val types = listOf("Tax Token" to v.taxToken, "Fitness" to v.fitness, "Route Permit" to v.routePermit, "Insurance" to v.insurance)
    // The paper being edited (id 0: a new one) and its dialog fields.
    var editing by remember { mutableStateOf<PaperUpdate?>(null) }
    // type, issue and expiry are the dialog's working copy. Their empty and zero starting values
    // never show, because editing is set only through edit, which fills all three first.
    var type by remember { mutableStateOf("") }
    var issue by remember { mutableStateOf(0L) }
    var expiry by remember { mutableStateOf(0L) }
    // The last OCR result for the open dialog; edit clears it so each dialog starts without one.
    var scan by remember { mutableStateOf<OCRHelper.ScanResult?>(null) }
    // True from picking an image until the OCR callback runs. It disables the scan button, so this
    // dialog starts only one scan at a time.
    var scanning by remember { mutableStateOf(false) }
    // The paper awaiting delete confirmation; null hides the confirm dialog.
    var deleting by remember { mutableStateOf<PaperUpdate?>(null) }
    // A null uri means the picker was cancelled, and nothing changes.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            scanning = true
            // The callback clears scanning and stores the result. A detected date overwrites only
            // expiry, leaving issue as it was, and a result without a date leaves expiry alone.
            OCRHelper.scanDocument(context, uri) { result ->
                scanning = false
                scan = result
                result.date?.let { expiry = it }
            }
        }
    }
    // Also resets scan, so text from an earlier scan is not shown for another paper.
    val edit = { p: PaperUpdate -> editing = p; type = p.paperType; issue = p.issueDate; expiry = p.expiryDate; scan = null }

    // The add button builds a new PaperUpdate for vNo with the first type, issue date now and
    // expiry 365 * DAY_MS later, then opens it through edit like any existing paper.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(v.paperExpiryUpdate, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack, content = icons.backIcon) }
            )
        },
        floatingActionButton = {
            if (vNo != null) ExtendedFloatingActionButton(onClick = {
                val now = System.currentTimeMillis()
                edit(PaperUpdate(vehicleNumber = vNo, paperType = types[0].first, issueDate = now, expiryDate = now + 365 * DAY_MS))
            }) {
                Icon(Icons.Default.Add, null)
                Text(v.addPaper, Modifier.padding(start = 8.dp))
            }
        }
    ) { padding ->
        if (vNo == null || state.paperUpdates.isEmpty()) {
            // One Box covers both empty cases: no vehicle selected, or a vehicle with no papers.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text(if (vNo == null) v.noVehicle else strings.general.noData)
            }
        } else LazyColumn(
            Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 88.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Keyed by id, so rows keep their identity when the list changes, which relies on ids
            // being unique. The 88dp bottom content padding keeps the last card clear of the
            // floating add button.
            items(state.paperUpdates, key = { it.id }) { paper ->
                val days = daysUntil(paper.expiryDate)
                Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) {
                    Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            // Maps the stored English key to its localised label; a type not in
                            // types is shown as stored.
                            Text(types.find { it.first == paper.paperType }?.second ?: paper.paperType, fontWeight = FontWeight.Bold)
                            Text("${v.issueDate}: ${formatVehicleDate(paper.issueDate)}", style = MaterialTheme.typography.bodySmall)
                            Text("${v.expiryDate}: ${formatVehicleDate(paper.expiryDate)}", style = MaterialTheme.typography.bodySmall)
                            // Zero or negative days, overdue included, reads as due today, and
                            // under 15 the text turns the error colour. Example: 20 gives
                            // dueInDays with 20 in primary, 10 gives dueInDays in error, and -3
                            // gives dueToday in error.
                            Text(
                                if (days <= 0) strings.general.dueToday else strings.general.dueInDays.format(days),
                                color = if (days < 15) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
                                style = MaterialTheme.typography.labelMedium
                            )
                        }
                        // Opens the dialog on a copy of this paper's fields.
                        IconButton(onClick = { edit(paper) }, Modifier.vehicleIconLabel(strings.general.edit), content = icons.editIcon)
                        // Only marks the paper; nothing is deleted until the confirm dialog's
                        // confirm action.
                        IconButton(onClick = { deleting = paper }, Modifier.vehicleIconLabel(strings.general.delete), content = icons.deleteIcon)
                    }
                }
            }
        }
    }

    // Shown while editing is non-null. Dismissing or Cancel drops the field changes, because only
    // Save copies type, issue and expiry into the paper, keeping its other fields such as id and
    // vehicleNumber. The title shows addPaper when the id is 0.
    editing?.let { paper ->
        AlertDialog(
            onDismissRequest = { editing = null },
            title = { Text(if (paper.id == 0L) v.addPaper else strings.general.edit) },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    VehicleChoiceField(v.category, type, types, icons.typeDropDownIcon) { type = it }
                    VehicleDateField(strings, v.issueDate, issue, icons.dateDropDownIcon) { issue = it }
                    VehicleDateField(strings, v.expiryDate, expiry, icons.dateDropDownIcon) { expiry = it }
                    OutlinedButton(onClick = { picker.launch("image/*") }, enabled = !scanning, modifier = Modifier.fillMaxWidth()) {
                        Icon(Icons.Default.DocumentScanner, null)
                        Text(if (scanning) strings.features.loading else strings.features.scanBtn, Modifier.padding(start = 8.dp))
                    }
                    // Shown only after a scan in this dialog. The detected-date line appears only
                    // when the result has a date, and the scanned text is cut to 6 lines.
                    scan?.let { result ->
                        result.date?.let { Text("${v.dateDetected}: ${formatVehicleDate(it)}", fontWeight = FontWeight.Bold) }
                        Text(v.scannedText, style = MaterialTheme.typography.labelMedium)
                        Text(result.fullText, style = MaterialTheme.typography.bodySmall, maxLines = 6)
                        Text(v.verifyDateNote, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.savePaper(paper.copy(paperType = type, issueDate = issue, expiryDate = expiry))
                    editing = null
                }) { Text(strings.general.save) }
            },
            dismissButton = { TextButton(onClick = { editing = null }) { Text(strings.general.cancel) } }
        )
    }
    // Confirming deletes through the view model and then closes; the last lambda is the cancel
    // path, which only closes.
    deleting?.let { paper ->
        VehicleConfirmDialog(strings, strings.general.deleteRecordTitle, { viewModel.deletePaper(paper); deleting = null }) { deleting = null }
    }
}
