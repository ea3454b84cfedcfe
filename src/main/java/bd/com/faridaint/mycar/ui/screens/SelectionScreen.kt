package bd.com.faridaint.mycar.ui.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun SelectionScreen(title: String, options: List<String>, selected: String, onBack: () -> Unit, onSelect: (String) -> Unit) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(title, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack, content = backIcon) }
            )
        }
    ) { innerPadding ->
        LazyColumn(Modifier.fillMaxSize().padding(innerPadding)) {
            items(options) { option ->
                SelectionRow(option, option == selected, { onSelect(option) })
            }
        }
    }
}

// A list row marked with a radio button when it is the current choice.
@Composable
internal fun SelectionRow(headline: String, isSelected: Boolean, onClick: () -> Unit, supporting: String? = null, leading: String? = null) {
    ListItem(
        headlineContent = { Text(headline) },
        supportingContent = supporting?.let { s -> @Composable { Text(s) } },
        leadingContent = leading?.let { s -> @Composable { Text(s, style = MaterialTheme.typography.titleLarge, modifier = Modifier.widthIn(min = 40.dp)) } },
        trailingContent = { RadioButton(selected = isSelected, onClick = null) },
        modifier = Modifier.selectable(selected = isSelected, role = Role.RadioButton, onClick = onClick)
    )
}
