/*
 * Holds every form field in remembered Compose state and lets a picked receipt image fill some of
 * them through OCRHelper. On Save it passes the parsed values to CarViewModel.addExpense before
 * calling onBack. The category menu joins the fixed keys with the names of stored categories. The
 * chosen key decides whether the litres and odometer fields appear and are sent. With no selected
 * vehicle in the view model's state, only a message is drawn.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Notes
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.DocumentScanner
import androidx.compose.material.icons.filled.LocalGasStation
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Title
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.util.OCRHelper
import bd.com.faridaint.mycar.ui.util.translateCategory
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel

/** The category keys translateCategory knows; the owner's own categories follow them. */
internal val DefaultExpenseCategories = listOf(
    "Driver Salary", "Fuel", "Toll", "Maintenance", "Paper Renewal", "Tire Change", "Servicing", "Repair"
)

/**
 * An expense for the selected vehicle; Fuel also takes litres and the odometer. Scan reads a
 * receipt image into amount, litres and date.
 */
@Composable
fun AddExpenseScreen(viewModel: CarViewModel, strings: AppStrings, onBack: () -> Unit) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    var title by remember { mutableStateOf("") }
    // Starts on Fuel, so the litres and odometer fields show when the form first opens.
    var category by remember { mutableStateOf("Fuel") }
    var categoryExpanded by remember { mutableStateOf(false) }
    var amount by remember { mutableStateOf("") }
    var quantity by remember { mutableStateOf("") }
    var odometer by remember { mutableStateOf("") }
    var note by remember { mutableStateOf("") }
    // Defaults to the moment the screen is first composed, in epoch milliseconds. The date card or
    // a scan can replace it.
    var date by remember { mutableLongStateOf(System.currentTimeMillis()) }
    var amountError by remember { mutableStateOf(false) }
    var scanning by remember { mutableStateOf(false) }

    // GetContent hands back null when the picker is cancelled; then nothing changes and scanning
    // stays false.
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // Set before the scan starts, so the scan and Save buttons stay disabled until the
            // callback clears it.
            scanning = true
            // Each result field is applied only when the scan found it, so fields it missed keep
            // what the user typed. A found amount also clears the amount error.
            OCRHelper.scanDocument(context, uri) { result ->
                result.amount?.let { amount = amountText(it); amountError = false }
                result.quantity?.let { quantity = amountText(it) }
                result.date?.let { date = it }
                scanning = false
            }
        }
    }

    MoneyFormScaffold(strings.financial.expense, onBack) {
        // Read on each recomposition. When it is null, the message is shown and
        // return@MoneyFormScaffold skips the rest of the form.
        val vNo = state.selectedVehicle
        if (vNo == null) {
            Text(strings.vehicle.noVehicle, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(16.dp))
            return@MoneyFormScaffold
        }
        OutlinedButton(onClick = { pickImage.launch("image/*") }, enabled = !scanning, modifier = Modifier.fillMaxWidth()) {
            if (scanning) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
            else Icon(Icons.Default.DocumentScanner, contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text(if (scanning) strings.features.loading else strings.features.scanBtn)
        }
        RegistrationField(title, { title = it }, strings.financial.expenseTitleHint, Icons.Default.Title, placeholder = strings.financial.expenseTitleHint2)
        Box(Modifier.fillMaxWidth().padding(vertical = 6.dp), contentAlignment = Alignment.TopStart) {
            OutlinedCard(onClick = { categoryExpanded = true }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
                ListItem(
                    overlineContent = { Text(strings.vehicle.category) },
                    headlineContent = { Text(strings.translateCategory(category)) },
                    leadingContent = { Icon(Icons.Default.Category, contentDescription = null, tint = MaterialTheme.colorScheme.primary) },
                    trailingContent = { Icon(Icons.Default.ArrowDropDown, contentDescription = null) }
                )
            }
            // Fixed keys come first, then stored category names, and distinct drops repeats. With
            // stored names Parking and Toll, the menu shows the eight defaults, with Toll in its
            // default place, and then Parking. The untranslated key is what gets saved;
            // translateCategory is used only for display.
            DropdownMenu(expanded = categoryExpanded, onDismissRequest = { categoryExpanded = false }, modifier = Modifier.fillMaxWidth(0.85f)) {
                (DefaultExpenseCategories + state.categories.map { it.name }).distinct().forEach { key ->
                    DropdownMenuItem(text = { Text(strings.translateCategory(key)) }, onClick = { category = key; categoryExpanded = false })
                }
            }
        }
        // Typing clears the amount error, so the error state lasts only until the next edit.
        AmountField(amount, { amount = it; amountError = false }, strings, amountError)
        // Exact match on the key Fuel; any other category hides these two fields.
        if (category == "Fuel") {
            RegistrationField(quantity, { quantity = it }, strings.financial.quantity, Icons.Default.LocalGasStation, strings.financial.qtyHint, KeyboardType.Decimal)
            RegistrationField(odometer, { odometer = it }, strings.financial.odometer, Icons.Default.Speed, strings.financial.odoHint, KeyboardType.Decimal)
        }
        DateTimeCard(date, strings) { date = it }
        RegistrationField(note, { note = it }, strings.general.note, Icons.AutoMirrored.Filled.Notes)
        // Disabled while scanning, so a save cannot happen before the scan has filled the form.
        SaveButton(strings, enabled = !scanning) {
            val value = parseAmount(amount)
            // A null from parseAmount keeps the user on the form with the amount marked instead of
            // saving.
            if (value == null) amountError = true
            else {
                // Litres and odometer are sent only for Fuel, so values typed under Fuel and left
                // there after switching category are dropped. Under Fuel, an unparsable entry in
                // either field is sent as null without an error.
                val fuel = category == "Fuel"
                viewModel.addExpense(
                    vNo, title.trim(), category, value, date, note.trim(),
                    if (fuel) parseAmount(quantity) else null, if (fuel) parseAmount(odometer) else null
                )
                onBack()
            }
        }
    }
}
