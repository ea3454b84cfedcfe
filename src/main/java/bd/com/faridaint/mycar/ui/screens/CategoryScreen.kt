/*
 * Lets the user add and delete vehicle categories and lists the ones held in the view model's
 * state. The screen collects the state flow, so a change made through addCategory or
 * deleteCategory comes back as a new category list and redraws the rows. The typed text and the
 * refusal flag live only in remembered local state. A blank add attempt sets the flag, and the
 * next edit clears it; while it is set, the field shows the error look and the required text.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.util.translateCategory
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel

@Composable
fun CategoryScreen(viewModel: CarViewModel, strings: AppStrings, onBack: () -> Unit) {
    // Collected as Compose state, so each new emission recomposes the whole screen, including the
    // list below.
    val state by viewModel.state.collectAsState()
    val icons = ComposableSingletonsCategoryScreen
    // remember keeps the typed text across recompositions, but not after the screen leaves
    // composition.
    var newName by remember { mutableStateOf("") }
    // Set only by a blank add attempt. It is cleared on any keystroke, so the error goes away as
    // soon as the user types.
    var refused by remember { mutableStateOf(false) }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(strings.vehicle.category, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack, content = icons.backIcon) }
            )
        }
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding).padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = newName,
                    onValueChange = { newName = it; refused = false },
                    label = { Text(strings.vehicle.category) },
                    isError = refused,
                    supportingText = { if (refused) Text(strings.auth.required) },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier.weight(1f)
                )
                // A valid name is trimmed before it reaches addCategory, so "  Fuel " is stored as
                // "Fuel". The field is then emptied for the next entry; duplicates are not checked
                // here.
                IconButton(
                    onClick = {
                        // An empty name is refused; the field shows the required text instead.
                        if (newName.isBlank()) refused = true
                        else { viewModel.addCategory(newName.trim()); newName = "" }
                    },
                    modifier = Modifier.semantics { contentDescription = strings.general.save },
                    content = icons.addIcon
                )
            }
            // The empty message and the list are both placed, so with no categories the LazyColumn
            // simply has no rows.
            if (state.categories.isEmpty()) Text(strings.general.noData, modifier = Modifier.padding(vertical = 24.dp))
            LazyColumn {
                // Keying rows by id keeps each row's state with its category when one is deleted
                // and the rest shift up. translateCategory is used only for display, while
                // deleteCategory gets the whole category object.
                items(state.categories, key = { it.id }) { category ->
                    ListItem(
                        headlineContent = { Text(strings.translateCategory(category.name)) },
                        trailingContent = {
                            IconButton(
                                onClick = { viewModel.deleteCategory(category) },
                                modifier = Modifier.semantics { contentDescription = "${strings.general.delete} ${strings.translateCategory(category.name)}" },
                                content = icons.deleteIcon
                            )
                        }
                    )
                }
            }
        }
    }
}
