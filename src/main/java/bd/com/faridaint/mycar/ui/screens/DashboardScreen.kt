/*
 * Builds the home screen from the view model's state: a greeting, sync status, vehicle picker,
 * period filter, money totals, health and fuel figures, quick links and the five latest records.
 * Every figure is read from the collected state. The screen calls into the view model only to
 * refresh on resume, pick a vehicle or turn a spoken phrase into a record. Voice entry first needs
 * the microphone permission and then reuses one remembered speech recognizer. DashboardRow and
 * DashboardStat are the small layout blocks for the totals and the stat cards.
 */
package bd.com.faridaint.mycar.ui.screens

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Handyman
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Sos
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.util.translateCategory
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The opt-ins cover the Material 3 top app bar and FlowRow APIs used below.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun DashboardScreen(viewModel: CarViewModel, strings: AppStrings, onAddIncome: () -> Unit, onAddExpense: () -> Unit, onVehicleList: () -> Unit, onProfile: () -> Unit, onSos: () -> Unit, onNearby: () -> Unit, onTools: () -> Unit, onMaintenance: () -> Unit, onTabChange: (String) -> Unit, onScreenChange: (String) -> Unit) {
    // Each new state emission recomposes the screen, recomputing the totals text, greeting and
    // recent list.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // Bengali is inferred from whether the app name in the current strings contains a fixed text.
    // The result only picks the speech language, bn-BD or en-US.
    val isBengali = strings.general.appName.contains("\u099f\u09cd\u09b0\u09cd\u09af\u09be\u0995\u09be\u09b0")
    // Falls back to the taka sign when there is no profile or the profile holds no preferred
    // currency.
    val currency = state.profile?.preferredCurrency ?: "৳"
    // Locale.US keeps a dot as the decimal separator whatever the device locale. For example, "$"
    // and 1234.5 give "$ 1234.50", with no grouping.
    val money = { v: Double -> String.format(Locale.US, "%s %.2f", currency, v) }
    // Whether the vehicle dropdown is open. It is set by tapping the card and cleared on a pick or
    // a dismiss.
    var pickerOpen by remember { mutableStateOf(false) }

    // Refresh the figures whenever the screen comes back to the front.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so a new owner disposes the old effect and registers again. A newly
    // added observer is brought up to the lifecycle's current state, so if the screen is already
    // resumed, refresh also runs once right away.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_RESUME) viewModel.refresh() }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The value returned here is the effect's disposal result. It runs when the effect leaves
        // composition or its key changes.
        DashboardLifecycleObserverDisposable(lifecycleOwner, observer)
    }

    // Voice entry: the first recognised phrase becomes a record through the view model.
    val recognizer = remember { mutableStateOf<SpeechRecognizer?>(null) }
    // Keyed on Unit, so it is set up once; the recognizer holder it gets is filled only later, by
    // listen.
    DisposableEffect(Unit) { DashboardSpeechRecognizerDisposable(recognizer) }
    val toast = { msg: String -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
    // The recognizer is created on first use and stored, so later taps reuse it. Each call
    // installs a fresh listener, replacing the previous one, before listening starts.
    val listen = {
        val speechRecognizer = recognizer.value ?: SpeechRecognizer.createSpeechRecognizer(context).also { recognizer.value = it }
        speechRecognizer.setRecognitionListener(object : RecognitionListener {
            override fun onResults(results: Bundle?) {
                // Only the first entry of the result list is used. A missing bundle, a missing
                // list or an empty list all count as not found.
                val text = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
                if (text == null) toast(strings.features.voiceNotFound) else viewModel.processVoiceInput(text, strings, toast)
            }
            // Every error code gets the same not-found toast; the remaining callbacks are left
            // empty.
            override fun onError(error: Int) = toast(strings.features.voiceNotFound)
            override fun onReadyForSpeech(params: Bundle?) {}
            override fun onBeginningOfSpeech() {}
            override fun onRmsChanged(rmsdB: Float) {}
            override fun onBufferReceived(buffer: ByteArray?) {}
            override fun onEndOfSpeech() {}
            override fun onPartialResults(partialResults: Bundle?) {}
            override fun onEvent(eventType: Int, params: Bundle?) {}
        })
        speechRecognizer.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, if (isBengali) "bn-BD" else "en-US"))
    }
    // Listening starts only when the request is granted; a denial does nothing further.
    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> if (granted) listen() }

    // Read once per composition, so the greeting changes only when the screen recomposes.
    val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    // Hours 5–11 give morning, 12–14 lunch, 15–17 afternoon and 18–20 evening; everything else (21
    // to 4) gives night. For example, 13 gives greetingLunch.
    val greeting = with(strings.general) {
        when (hour) { in 5..11 -> greetingMorning; in 12..14 -> greetingLunch; in 15..17 -> greetingAfternoon; in 18..20 -> greetingEvening; else -> greetingNight }
    }
    // A missing profile or name gives an empty string, which drops the comma and the name from the
    // title.
    val name = state.profile?.name.orEmpty()

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(if (name.isBlank()) greeting else "$greeting, $name", fontWeight = FontWeight.Bold)
                        // Syncing takes priority over the last-sync time. A time of 0 or less is
                        // treated as never synced, and no second line is shown.
                        val sync = when {
                            state.isSyncing -> strings.features.syncingData
                            state.lastSyncTime > 0 -> "${strings.features.lastSyncDate}: " + formatDateTime(state.lastSyncTime)
                            else -> null
                        }
                        if (sync != null) Text(sync, style = MaterialTheme.typography.labelSmall)
                    }
                },
                actions = {
                    IconButton(onClick = {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) listen()
                        else micPermission.launch(Manifest.permission.RECORD_AUDIO)
                    }) { Icon(Icons.Default.Mic, contentDescription = strings.features.voiceInputTooltip) }
                    IconButton(onClick = onProfile) { Icon(Icons.Default.Person, contentDescription = strings.settings.profile) }
                }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Vehicle picker
            Box {
                // The card only opens the menu; the enclosing Box anchors the DropdownMenu to it.
                OutlinedCard(onClick = { pickerOpen = true }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
                    // The headline shows the selected vehicle, or the no-vehicle text while none
                    // is selected.
                    ListItem(
                        overlineContent = { Text(strings.vehicle.selectVehicle) },
                        headlineContent = { Text(state.selectedVehicle ?: strings.vehicle.noVehicle, fontWeight = FontWeight.Bold) },
                        leadingContent = { Icon(Icons.Default.DirectionsCar, contentDescription = null, tint = MaterialTheme.colorScheme.primary) },
                        trailingContent = { Icon(Icons.Default.ArrowDropDown, contentDescription = null) }
                    )
                }
                DropdownMenu(expanded = pickerOpen, onDismissRequest = { pickerOpen = false }) {
                    // One item per vehicle, labelled by its number. The same number is what
                    // selectVehicle receives. With no vehicles, the menu opens empty.
                    state.vehicles.forEach { v ->
                        DropdownMenuItem(text = { Text(v.vehicleNumber) }, onClick = { viewModel.selectVehicle(v.vehicleNumber); pickerOpen = false })
                    }
                }
            }

            // Period filter
            PeriodFilter(viewModel, state.filter, strings)

            // Totals
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    DashboardRow(strings.financial.totalIncome, money(state.totalIncome))
                    DashboardRow(strings.financial.totalExpense, money(state.totalExpense))
                    // Net profit is taken from state, not computed here from the two lines above.
                    DashboardRow(strings.financial.netProfit, money(state.netProfit), bold = true)
                }
            }

            // Health, alerts, fuel
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // A score of 80 or more is good, at least 50 but under 80 is average, and lower is
                // bad. For example, 65 gives healthAvg.
                val health = with(strings.vehicle) { when { state.healthScore >= 80 -> healthGood; state.healthScore >= 50 -> healthAvg; else -> healthBad } }
                DashboardStat(strings.vehicle.healthScore, "${state.healthScore}", health, Modifier.weight(1f))
                DashboardStat(strings.general.notifications, "${state.notificationCount}", null, Modifier.weight(1f))
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // One decimal for litres; for example, 12.34 becomes "12.3 L".
                DashboardStat(strings.features.fuelLeft, String.format(Locale.US, "%.1f L", state.remainingFuel), null, Modifier.weight(1f))
                // Range is rounded to a whole number before the unit, so 123.6 shows as 124.
                DashboardStat(strings.features.rangeIndicator, String.format(Locale.US, "%.0f %s", state.estimatedRange, strings.features.kmUnit), null, Modifier.weight(1f))
            }
            // The insight card appears only while the state holds a non-null insight.
            state.aiInsight?.let { insight ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp)) {
                        Text(strings.features.efficiencyAnalysis, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                        Text(insight, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }

            // Quick actions, one for each screen the dashboard opens
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each triple is a label, an icon and a callback. FlowRow wraps the chips onto
                // further lines when they do not fit.
                listOf<Triple<String, ImageVector, () -> Unit>>(
                    Triple(strings.financial.income, Icons.Default.Add, onAddIncome),
                    Triple(strings.financial.expense, Icons.Default.Remove, onAddExpense),
                    Triple(strings.vehicle.myVehicles, Icons.Default.DirectionsCar, onVehicleList),
                    Triple(strings.financial.catMaintenance, Icons.Default.Build, onMaintenance),
                    Triple(strings.features.tabSOS, Icons.Default.Sos, onSos),
                    Triple(strings.features.tabPlaces, Icons.Default.Place, onNearby),
                    Triple(strings.features.tabTools, Icons.Default.Handyman, onTools)
                ).forEach { (label, icon, action) ->
                    AssistChip(onClick = action, label = { Text(label) }, leadingIcon = { Icon(icon, contentDescription = null) })
                }
            }

            // Latest records
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                Text(strings.general.history, fontWeight = FontWeight.Bold)
                // Switches the tab first, then the screen within it.
                TextButton(onClick = { onTabChange("transaction"); onScreenChange("transaction_main") }) { Text(strings.general.seeAll) }
            }
            // Incomes enter with a positive fare amount and expenses with their amount negated, so
            // the sign alone tells them apart below. Blank titles fall back to the income label or
            // the translated expense category. Both lists are merged, sorted newest first by date,
            // and cut to five.
            val recent = (state.incomeList.map { Triple(it.date, it.title.ifBlank { strings.financial.income }, it.fareAmount) } +
                    state.expenseList.map { Triple(it.date, it.title.ifBlank { strings.translateCategory(it.category) }, -it.amount) })
                .sortedByDescending { it.first }.take(5)
            if (recent.isEmpty()) Text(strings.general.noData, color = MaterialTheme.colorScheme.outline)
            // Created per composition with the device's default locale, so month names follow the
            // device language. Date reads each record's date as epoch milliseconds.
            val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            // Non-negative amounts show "+" in the primary colour. Negative ones show "-" with the
            // absolute value in the error colour, so an expense of 250 with currency "$" shows as
            // "-$ 250.00".
            recent.forEach { (date, title, amount) ->
                ListItem(
                    headlineContent = { Text(title) },
                    supportingContent = { Text(dateFormat.format(Date(date))) },
                    trailingContent = {
                        Text((if (amount >= 0) "+" else "-") + money(kotlin.math.abs(amount)), fontWeight = FontWeight.Bold,
                            color = if (amount >= 0) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error)
                    }
                )
            }
        }
    }

}

/**
 * A label on the left and its value on the right; bold raises the value from SemiBold to
 * ExtraBold.
 */
@Composable
private fun DashboardRow(label: String, value: String, bold: Boolean = false) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label)
        Text(value, fontWeight = if (bold) FontWeight.ExtraBold else FontWeight.SemiBold)
    }
}

/**
 * A card with a small coloured label, a large value and an optional note line, which is left out
 * when note is null. The caller passes the weight modifier that splits the row.
 */
@Composable
private fun DashboardStat(label: String, value: String, note: String?, modifier: Modifier) {
    Card(modifier) {
        Column(Modifier.padding(12.dp)) {
            Text(label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
            Text(value, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            if (note != null) Text(note, style = MaterialTheme.typography.bodySmall)
        }
    }
}
