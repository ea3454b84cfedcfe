/*
 * Shows a fixed list of currencies, filtered by a search box, and reports the chosen one by its
 * symbol. The query is held in remembered state, and the filtered list is rebuilt on each
 * recomposition, so every keystroke narrows or widens the rows at once. The current selection
 * arrives as a symbol and is matched against each option's symbol to mark its row.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import bd.com.faridaint.mycar.ui.util.AppStrings

// The taka first, then common world currencies.
private val currencyOptions = listOf(
    CurrencyOption("\u09f3", "Bangladeshi Taka", "Bangladesh"),
    CurrencyOption("$", "US Dollar", "United States"),
    CurrencyOption("€", "Euro", "European Union"),
    CurrencyOption("£", "British Pound", "United Kingdom"),
    CurrencyOption("₹", "Indian Rupee", "India"),
    CurrencyOption("₨", "Pakistani Rupee", "Pakistan"),
    CurrencyOption("रू", "Nepalese Rupee", "Nepal"),
    CurrencyOption("LKR", "Sri Lankan Rupee", "Sri Lanka"),
    CurrencyOption("¥", "Japanese Yen", "Japan"),
    CurrencyOption("CN¥", "Chinese Yuan", "China"),
    CurrencyOption("₩", "South Korean Won", "South Korea"),
    CurrencyOption("RM", "Malaysian Ringgit", "Malaysia"),
    CurrencyOption("S$", "Singapore Dollar", "Singapore"),
    CurrencyOption("฿", "Thai Baht", "Thailand"),
    CurrencyOption("Rp", "Indonesian Rupiah", "Indonesia"),
    CurrencyOption("₱", "Philippine Peso", "Philippines"),
    CurrencyOption("د.إ", "UAE Dirham", "United Arab Emirates"),
    CurrencyOption("﷼", "Saudi Riyal", "Saudi Arabia"),
    CurrencyOption("ر.ق", "Qatari Riyal", "Qatar"),
    CurrencyOption("د.ك", "Kuwaiti Dinar", "Kuwait"),
    CurrencyOption("ر.ع.", "Omani Rial", "Oman"),
    CurrencyOption("₺", "Turkish Lira", "Turkey"),
    CurrencyOption("₽", "Russian Ruble", "Russia"),
    CurrencyOption("C$", "Canadian Dollar", "Canada"),
    CurrencyOption("A$", "Australian Dollar", "Australia"),
    CurrencyOption("CHF", "Swiss Franc", "Switzerland"),
    CurrencyOption("R", "South African Rand", "South Africa"),
    CurrencyOption("₦", "Nigerian Naira", "Nigeria"),
    CurrencyOption("E£", "Egyptian Pound", "Egypt"),
    CurrencyOption("R$", "Brazilian Real", "Brazil")
)

/**
 * Stateless apart from the search text. selected and the callbacks come from the caller, which
 * must feed a new selected value back for the mark to move.
 */
@Composable
fun CurrencySelectionScreen(selected: String, strings: AppStrings, onBack: () -> Unit, onSelect: (String) -> Unit) {
    var query by remember { mutableStateOf("") }
    // Matches the trimmed query against symbol, name and country, ignoring case. An empty or
    // all-space query matches every entry, because any string contains the empty string. For
    // example, "rupee" leaves the Indian, Pakistani, Nepalese and Sri Lankan entries.
    val shown = currencyOptions.filter { c -> listOf(c.symbol, c.name, c.country).any { it.contains(query.trim(), ignoreCase = true) } }
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(strings.financial.currency, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack, content = backIcon) }
            )
        }
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            // The search icon has a null description, so accessibility services treat it as
            // decorative.
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                placeholder = { Text(strings.settings.searchHint) },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
            )
            LazyColumn {
                // All symbols in the list are distinct, so at most one row is marked, and a
                // selected symbol that is not in the list marks none. Choosing a row passes only
                // its symbol to onSelect.
                items(shown) { c -> SelectionRow(c.name, c.symbol == selected, { onSelect(c.symbol) }, c.country, c.symbol) }
            }
        }
    }
}
