/*
 * Renders a scrollable form for registering a vehicle and hands the entered values to the caller
 * through onConfirm. VehicleRegistrationScreen keeps all form state in remember-backed variables:
 * five free-text values edited through RegistrationField, three fixed-choice values picked from
 * dropdown menus, and one open/closed flag per menu. Usage, fuel and vehicle type are stored as
 * the untranslated keys ("Private", "Octane", "Car" or list entries), and are only translated when
 * drawn, so onConfirm always receives the key. The save button parses the mileage text into a
 * Double and passes all eight values in one fixed order.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.ElectricalServices
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Tag
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.util.FuelTypes
import bd.com.faridaint.mycar.ui.util.VehicleTypes
import bd.com.faridaint.mycar.ui.util.getVehicleIcon

/**
 * onConfirm receives, in order: registration number, model, year, brand, vehicle type, usage, fuel
 * and mileage. This is not the order the fields appear on screen, where brand comes first, so
 * callers must match by position. Year is passed as raw text and is not checked here.
 */
@Composable
fun VehicleRegistrationScreen(
    strings: AppStrings,
    onBack: () -> Unit,
    onConfirm: (String, String, String, String, String, String, String, Double) -> Unit
) {
    // Text fields start empty. remember keeps these values only while this composable stays in
    // composition, and each assignment below triggers recomposition of the parts that read it.
    var regNo by remember { mutableStateOf("") }
    var modelName by remember { mutableStateOf("") }
    var modelYear by remember { mutableStateOf("") }
    var brandName by remember { mutableStateOf("") }
    var totalMileage by remember { mutableStateOf("") }
    // Each choice has a preselected default, so the form can be submitted without opening any
    // menu.
    var selectedType by remember { mutableStateOf("Car") }
    // Each menu has its own flag. Tapping its card sets it to true, and picking an item or
    // dismissing the menu sets it back to false.
    var typeExpanded by remember { mutableStateOf(false) }
    var usageType by remember { mutableStateOf("Private") }
    var usageExpanded by remember { mutableStateOf(false) }
    var fuelType by remember { mutableStateOf("Octane") }
    var fuelExpanded by remember { mutableStateOf(false) }
    // True when the app name contains this fixed escaped sequence. When true, fuel and vehicle
    // type labels come from the getBengaliName lookups. Usage labels come straight from strings
    // either way.
    val isBengali = strings.general.appName.contains("\u099f\u09cd\u09b0\u09cd\u09af\u09be\u0995\u09be\u09b0")

    // The content column applies the scaffold padding first, then imePadding so the visible area
    // shrinks above the keyboard, then scrolling. The last padding is applied inside the scroll,
    // so it scrolls along with the fields.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(strings.vehicle.addVehicle, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // Back only calls onBack; nothing typed so far is passed anywhere.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Information Box
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)
            ) {
                // The icon keeps its own width, and the note text takes the rest of the row next
                // to it.
                Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Info, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                    Spacer(Modifier.width(12.dp))
                    Text(
                        strings.vehicle.accuracyNote,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

            Spacer(Modifier.height(24.dp))

            // Usage Type Dropdown
            Text(strings.vehicle.usage, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
            Spacer(Modifier.height(8.dp))
            // The Box gives the DropdownMenu an anchor, so the menu opens against the card it
            // belongs to.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                OutlinedCard(
                    onClick = { usageExpanded = true },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    // Any usageType other than "Private" is shown as commercial. The only other
                    // value the menu can set is "Commercial".
                    ListItem(
                        headlineContent = { Text(if (usageType == "Private") strings.vehicle.private else strings.vehicle.commercial) },
                        leadingContent = { Icon(if (usageType == "Private") Icons.Default.Person else Icons.Default.Business, contentDescription = null, tint = MaterialTheme.colorScheme.primary) },
                        trailingContent = { Icon(Icons.Default.ArrowDropDown, contentDescription = null) }
                    )
                }
                // The menu is 85% of the available width, so it is narrower than the full-width
                // card.
                DropdownMenu(
                    expanded = usageExpanded,
                    onDismissRequest = { usageExpanded = false },
                    modifier = Modifier.fillMaxWidth(0.85f)
                ) {
                    // Each item stores the English key, not the translated label, and closes the
                    // menu in the same click.
                    DropdownMenuItem(
                        text = { Text(strings.vehicle.private) },
                        onClick = { usageType = "Private"; usageExpanded = false },
                        leadingIcon = { Icon(Icons.Default.Person, contentDescription = null) }
                    )
                    DropdownMenuItem(
                        text = { Text(strings.vehicle.commercial) },
                        onClick = { usageType = "Commercial"; usageExpanded = false },
                        leadingIcon = { Icon(Icons.Default.Business, contentDescription = null) }
                    )
                }
            }

            Spacer(Modifier.height(20.dp))

            // Fuel Type Dropdown
            Text(strings.vehicle.fuelType, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
            Spacer(Modifier.height(8.dp))
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                OutlinedCard(
                    onClick = { fuelExpanded = true },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    // The card shows the stored key, or its localized name when isBengali is true.
                    // For example, the default "Octane" is passed through FuelTypes.getBengaliName
                    // before display.
                    ListItem(
                        headlineContent = { Text(if (isBengali) FuelTypes.getBengaliName(fuelType) else fuelType) },
                        leadingContent = { Icon(Icons.Default.ElectricalServices, contentDescription = null, tint = MaterialTheme.colorScheme.primary) },
                        trailingContent = { Icon(Icons.Default.ArrowDropDown, contentDescription = null) }
                    )
                }
                DropdownMenu(
                    expanded = fuelExpanded,
                    onDismissRequest = { fuelExpanded = false },
                    modifier = Modifier.fillMaxWidth(0.85f)
                ) {
                    // One item per FuelTypes.list entry. The selection stores the list entry
                    // itself, so the value given to onConfirm is independent of the display
                    // language.
                    FuelTypes.list.forEach { type ->
                        DropdownMenuItem(
                            text = { Text(if (isBengali) FuelTypes.getBengaliName(type) else type) },
                            onClick = { fuelType = type; fuelExpanded = false }
                        )
                    }
                }
            }

            Spacer(Modifier.height(20.dp))

            // Vehicle Type Dropdown
            Text(strings.vehicle.type, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
            Spacer(Modifier.height(8.dp))
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                OutlinedCard(
                    onClick = { typeExpanded = true },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    // The icon is chosen by getVehicleIcon from the stored key, the same lookup
                    // the menu items use, so the card matches the item that was picked.
                    ListItem(
                        headlineContent = { Text(if (isBengali) VehicleTypes.getBengaliName(selectedType) else selectedType) },
                        leadingContent = { Icon(getVehicleIcon(selectedType), contentDescription = null, tint = MaterialTheme.colorScheme.primary) },
                        trailingContent = { Icon(Icons.Default.ArrowDropDown, contentDescription = null) }
                    )
                }
                DropdownMenu(
                    expanded = typeExpanded,
                    onDismissRequest = { typeExpanded = false },
                    modifier = Modifier.fillMaxWidth(0.85f)
                ) {
                    // Vehicle types come from VehicleTypes.list, with the same store-the-key rule
                    // as the fuel menu.
                    VehicleTypes.list.forEach { type ->
                        DropdownMenuItem(
                            text = { Text(if (isBengali) VehicleTypes.getBengaliName(type) else type) },
                            onClick = { selectedType = type; typeExpanded = false },
                            leadingIcon = { Icon(getVehicleIcon(type), contentDescription = null) }
                        )
                    }
                }
            }

            Spacer(Modifier.height(20.dp))

            // Form Fields
            RegistrationField(brandName, { brandName = it }, strings.vehicle.brand, Icons.Default.Category)
            // Each field gets the current value and a lambda that writes the edited text back into
            // its state. Number keyboards on year and mileage only change the on-screen keyboard
            // type, so pasted or typed text can still contain other characters.
            RegistrationField(modelName, { modelName = it }, strings.vehicle.model, Icons.Default.DirectionsCar)
            RegistrationField(modelYear, { modelYear = it }, strings.vehicle.year, Icons.Default.CalendarToday, keyboardType = KeyboardType.Number)
            // Only the registration field gets a placeholder. The other fields leave it at its ""
            // default, which RegistrationField does not draw.
            RegistrationField(regNo, { regNo = it }, strings.vehicle.regNumber, Icons.Default.Tag, placeholder = "e.g. Dhaka Metro-Ga-1234")
            // The mileage field's label comes from strings.features.total rather than the vehicle
            // strings.
            RegistrationField(totalMileage, { totalMileage = it }, strings.features.total, Icons.Default.Speed, keyboardType = KeyboardType.Number)

            // The save button below is enabled only when registration number, model and mileage
            // are non-blank; brand and year may be empty. On click, commas in the mileage become
            // dots before parsing, and unparseable text becomes 0.0. For example, "12,5" becomes
            // 12.5, while "1,250.5" becomes "1.250.5", which fails to parse and is sent as 0.0.
            Spacer(Modifier.height(32.dp))

            // Action Button
            Button(
                onClick = { 
                    val mileage = totalMileage.replace(",", ".").toDoubleOrNull() ?: 0.0
                    onConfirm(regNo, modelName, modelYear, brandName, selectedType, usageType, fuelType, mileage) 
                },
                modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp),
                enabled = regNo.isNotBlank() && modelName.isNotBlank() && totalMileage.isNotBlank(),
                shape = RoundedCornerShape(16.dp)
            ) {
                // The icon, gap and label sit in the button's row content, left to right.
                Icon(Icons.Default.Save, contentDescription = null)
                Spacer(Modifier.width(12.dp))
                Text(strings.vehicle.complete, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
            }
            
            Spacer(Modifier.height(32.dp))
        }
    }
}

/**
 * A stateless, single-line outlined text field. The caller owns the value and updates it through
 * onValueChange. The placeholder slot draws nothing when placeholder is empty, and keyboardType is
 * passed to KeyboardOptions.
 */
@Composable
fun RegistrationField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    icon: ImageVector,
    placeholder: String = "",
    keyboardType: KeyboardType = KeyboardType.Text
) {
    // Every field fills the width with 6dp of vertical padding, which is the only spacing between
    // stacked fields.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        label = { Text(label) },
        placeholder = { if (placeholder.isNotEmpty()) Text(placeholder, fontSize = 12.sp) },
        leadingIcon = { Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.6f)) },
        shape = RoundedCornerShape(12.dp),
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType)
    )
}
