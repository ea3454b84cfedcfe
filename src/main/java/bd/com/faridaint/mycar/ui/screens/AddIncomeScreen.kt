/*
 * Keeps the fare form in remembered Compose state. When Save succeeds, it passes the trimmed
 * texts, the parsed fare and the chosen date to CarViewModel.addIncome for the vehicle selected in
 * the view model's state.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Notes
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Title
import androidx.compose.material.icons.filled.TripOrigin
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel

/**
 * A fare for the selected vehicle. Save refuses a missing or non-numeric amount; otherwise it
 * stores the income and goes back.
 */
@Composable
fun AddIncomeScreen(viewModel: CarViewModel, strings: AppStrings, onBack: () -> Unit) {
    val state by viewModel.state.collectAsState()
    var title by remember { mutableStateOf("") }
    var from by remember { mutableStateOf("") }
    var to by remember { mutableStateOf("") }
    var amount by remember { mutableStateOf("") }
    var note by remember { mutableStateOf("") }
    // Starts at the time of first composition, in epoch milliseconds, until the date card changes
    // it.
    var date by remember { mutableLongStateOf(System.currentTimeMillis()) }
    var amountError by remember { mutableStateOf(false) }

    MoneyFormScaffold(strings.financial.income, onBack) {
        // With no selected vehicle, the form is replaced by a message and nothing below it is
        // drawn.
        val vNo = state.selectedVehicle
        if (vNo == null) {
            Text(strings.vehicle.noVehicle, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(16.dp))
            return@MoneyFormScaffold
        }
        RegistrationField(title, { title = it }, strings.financial.incomeTitleHint, Icons.Default.Title, placeholder = strings.financial.titleHint)
        RegistrationField(from, { from = it }, strings.general.from, Icons.Default.TripOrigin)
        RegistrationField(to, { to = it }, strings.general.to, Icons.Default.Place)
        // Editing the amount clears its error flag.
        AmountField(amount, { amount = it; amountError = false }, strings, amountError)
        DateTimeCard(date, strings) { date = it }
        RegistrationField(note, { note = it }, strings.general.note, Icons.AutoMirrored.Filled.Notes)
        SaveButton(strings) {
            val fare = parseAmount(amount)
            // Only the amount is checked. Title, from, to and note may be blank and are saved
            // trimmed, so an all-space title is stored as an empty string.
            if (fare == null) amountError = true
            else {
                viewModel.addIncome(vNo, title.trim(), from.trim(), to.trim(), fare, date, note.trim())
                // Leaves the screen right after handing the income to the view model.
                onBack()
            }
        }
    }
}
