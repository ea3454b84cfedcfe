package bd.com.faridaint.mycar.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import bd.com.faridaint.mycar.data.model.Expense
import bd.com.faridaint.mycar.data.model.Income
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.util.translateCategory
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel

/**
 * The period's income and expense of the selected vehicle, newest first; each row can be edited
 * or deleted after a confirmation. It is a tab's own screen: MainActivity hands it no back action,
 * so it draws no back arrow.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransactionScreen(viewModel: CarViewModel, strings: AppStrings, onBack: () -> Unit) {
    val state by viewModel.state.collectAsState()
    val currency = state.profile?.preferredCurrency ?: "৳"
    var filter by remember { mutableStateOf("all") }
    var editing by remember { mutableStateOf<Any?>(null) }
    var deleting by remember { mutableStateOf<Any?>(null) }

    val rows: List<Any> = (if (filter != "expense") state.incomeList else emptyList<Any>()) +
        (if (filter != "income") state.expenseList else emptyList())
    val sorted = rows.sortedByDescending { if (it is Income) it.date else (it as Expense).date }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(strings.general.history, fontWeight = FontWeight.Bold) }
            )
        }
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 16.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf("all" to strings.general.all, "income" to strings.financial.income, "expense" to strings.financial.expense).forEach { (key, label) ->
                    FilterChip(selected = filter == key, onClick = { filter = key }, label = { Text(label) })
                }
            }
            if (sorted.isEmpty()) {
                Text(strings.general.noData, modifier = Modifier.fillMaxWidth().padding(32.dp), style = MaterialTheme.typography.bodyLarge)
            }
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(sorted) { item ->
                    val income = item as? Income
                    val expense = item as? Expense
                    val title = income?.let { it.title.ifBlank { "${it.fromLocation} → ${it.toLocation}" } }
                        ?: expense!!.title.ifBlank { strings.translateCategory(expense.category) }
                    val sub = formatDateTime(income?.date ?: expense!!.date) +
                        (expense?.takeIf { it.title.isNotBlank() }?.let { " • " + strings.translateCategory(it.category) } ?: "")
                    val amount = income?.fareAmount ?: expense!!.amount
                    OutlinedCard(shape = RoundedCornerShape(12.dp)) {
                        ListItem(
                            headlineContent = { Text(title, fontWeight = FontWeight.SemiBold) },
                            supportingContent = { Text(sub) },
                            trailingContent = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text(
                                        (if (income != null) "+ " else "- ") + currency + amountText(amount),
                                        color = if (income != null) IncomeColor else MaterialTheme.colorScheme.error,
                                        fontWeight = FontWeight.Bold
                                    )
                                    IconButton(onClick = { editing = item }) { Icon(Icons.Default.Edit, contentDescription = strings.general.edit) }
                                    IconButton(onClick = { deleting = item }) { Icon(Icons.Default.DeleteOutline, contentDescription = strings.general.delete) }
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    editing?.let { item ->
        if (item is Income) {
            EditRecordDialog(
                strings.financial.editIncomeTitle, strings,
                listOf(strings.financial.incomeTitleHint to item.title, strings.general.from to item.fromLocation,
                    strings.general.to to item.toLocation, strings.financial.amount to amountText(item.fareAmount), strings.general.note to item.note),
                amountIndex = 3, onDismiss = { editing = null }
            ) { v, fare -> viewModel.updateIncome(item.copy(title = v[0], fromLocation = v[1], toLocation = v[2], fareAmount = fare, note = v[4])) }
        } else if (item is Expense) {
            EditRecordDialog(
                strings.financial.editExpenseTitle, strings,
                listOf(strings.financial.expenseTitleHint to item.title, strings.financial.amount to amountText(item.amount), strings.general.note to item.note),
                amountIndex = 1, onDismiss = { editing = null }
            ) { v, amount -> viewModel.updateExpense(item.copy(title = v[0], amount = amount, note = v[2])) }
        }
    }

    deleting?.let { item ->
        VehicleConfirmDialog(strings, strings.general.deleteRecordTitle, {
            if (item is Income) viewModel.deleteIncome(item) else viewModel.deleteExpense(item as Expense)
            deleting = null
        }) { deleting = null }
    }
}

/**
 * Text fields for (label, value) pairs; the one at amountIndex must parse, else it is marked and
 * nothing is saved. onSave gets the trimmed values and the amount.
 */
@Composable
private fun EditRecordDialog(
    title: String,
    strings: AppStrings,
    fields: List<Pair<String, String>>,
    amountIndex: Int,
    onDismiss: () -> Unit,
    onSave: (List<String>, Double) -> Unit
) {
    val values = remember { mutableStateListOf(*fields.map { it.second }.toTypedArray()) }
    var amountError by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column {
                fields.forEachIndexed { i, (label, _) ->
                    if (i == amountIndex) AmountField(values[i], { values[i] = it; amountError = false }, strings, amountError)
                    else OutlinedTextField(values[i], { values[i] = it }, label = { Text(label) }, singleLine = true, modifier = Modifier.fillMaxWidth())
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                val amount = parseAmount(values[amountIndex])
                if (amount == null) amountError = true
                else { onSave(values.map { it.trim() }, amount); onDismiss() }
            }) { Text(strings.general.update) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(strings.general.cancel) } }
    )
}
