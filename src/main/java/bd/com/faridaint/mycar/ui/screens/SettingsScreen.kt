package bd.com.faridaint.mycar.ui.screens

import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.CloudSync
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Straighten
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import bd.com.faridaint.mycar.BuildConfig
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.util.getAboutApp
import bd.com.faridaint.mycar.ui.util.getUserGuide
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel

@Composable
fun SettingsScreen(viewModel: CarViewModel, strings: AppStrings, onBack: () -> Unit, themeMode: String, onThemeChange: (String) -> Unit, isBengali: Boolean, onLanguageChange: (Boolean) -> Unit, onProfile: () -> Unit, onCategory: () -> Unit, onInfo: (String, String) -> Unit, onAboutDeveloper: () -> Unit, onOurNetwork: () -> Unit, onTheme: () -> Unit, onCurrency: () -> Unit, onUnit: () -> Unit, onSpeed: () -> Unit) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val s = strings.settings
    val toast = { text: String -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    val done = { okText: String -> { ok: Boolean -> toast(if (ok) okText else strings.auth.changeFailedMsg) } }
    val backup = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        uri?.let { viewModel.backupTo(it, done(s.backupSuccess)) }
    }
    val restore = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { viewModel.restoreFrom(it, done(s.restoreSuccess)) }
    }
    val savedSosNumber by viewModel.emergencyContact.collectAsState()
    var sosNumber by remember(savedSosNumber) { mutableStateOf(savedSosNumber) }
    var confirmClear by remember { mutableStateOf(false) }
    val profile = state.profile

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(strings.general.settings, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack, content = backIcon) }
            )
        }
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState())) {
            SectionTitle(s.personalization)
            SettingItem(Icons.Default.Person, s.profile, profile?.name?.ifBlank { null }, onProfile)
            SettingItem(Icons.Default.Category, strings.vehicle.category, null, onCategory)

            SectionTitle(s.appSettings)
            SettingSwitch(Icons.Default.Language, s.appLanguage, null, isBengali) { onLanguageChange(!isBengali) }
            SettingItem(Icons.Default.Palette, s.theme, when (themeMode) { "Light" -> s.light; "Dark" -> s.dark; else -> s.auto }, onTheme)
            SettingItem(Icons.Default.Payments, strings.financial.currency, profile?.preferredCurrency ?: "\u09f3", onCurrency)
            SettingItem(Icons.Default.Straighten, s.distanceUnit, if (profile?.distanceUnit == "Miles") s.unitMile else s.unitKm, onUnit)
            SettingItem(Icons.Default.Speed, strings.features.speedLimitTitle, "${profile?.speedLimit ?: 80} ${strings.features.kmhUnit}", onSpeed)

            SectionTitle(s.appLock)
            SettingSwitch(Icons.Default.Fingerprint, s.biometricEnable, null, state.isAppLockEnabled) { on ->
                // The lock is only switched on when the device can actually show a biometric prompt.
                if (on && BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_SUCCESS) {
                    toast(s.biometricFail)
                } else viewModel.setAppLockEnabled(on)
            }
            SettingSwitch(Icons.Default.DirectionsCar, s.dialogAutoStartTitle, s.dialogAutoStartMsg, state.isAutoStartTrackingEnabled) { viewModel.setAutoStartTracking(it) }
            OutlinedTextField(
                value = sosNumber,
                onValueChange = { v -> sosNumber = v.filter { it.isDigit() || it == '+' }; viewModel.setEmergencyContact(sosNumber) },
                label = { Text(strings.features.fakeCallTitle) },
                leadingIcon = { Icon(Icons.Default.Phone, contentDescription = null) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
            )

            SectionTitle(s.dataManagement)
            SettingItem(Icons.Default.Backup, s.exportBackup, null) { backup.launch("mycar_backup.json") }
            SettingItem(Icons.Default.Restore, s.importRestore, null) { restore.launch(arrayOf("application/json", "*/*")) }
            val syncInfo = when {
                state.userEmail == null -> strings.auth.offline
                state.isSyncing -> strings.features.syncingData
                else -> "${strings.features.lastSyncDate}: " + if (state.lastSyncTime > 0) formatDateTime(state.lastSyncTime) else "-"
            }
            SettingItem(Icons.Default.CloudSync, s.cloudBackup, syncInfo) {
                if (state.userEmail == null) toast(strings.auth.offline) else viewModel.performFullSync(true)
            }
            SettingItem(Icons.Default.DeleteForever, strings.general.clearAll, null) { confirmClear = true }

            SectionTitle(s.menuSheet)
            SettingItem(Icons.AutoMirrored.Filled.MenuBook, s.userGuide, null) { onInfo(s.userGuide, getUserGuide(isBengali)) }
            SettingItem(Icons.Default.Info, s.aboutApp, null) { onInfo(s.aboutApp, getAboutApp(isBengali)) }
            SettingItem(Icons.Default.Code, s.developerInfo, null, onAboutDeveloper)
            SettingItem(Icons.Default.Public, s.networkSetting, null, onOurNetwork)
            SettingItem(Icons.Default.Share, s.shareApp, null) {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "${strings.general.appName}\n${strings.features.welcomeDesc}")
                context.startActivity(Intent.createChooser(send, s.shareApp))
            }
            SettingItem(Icons.Default.Verified, s.appVersion, BuildConfig.VERSION_NAME, null)
            if (state.userEmail != null) {
                SettingItem(Icons.AutoMirrored.Filled.Logout, s.logout, state.userEmail) { viewModel.logout() }
            }
        }
    }

    if (confirmClear) {
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            title = { Text(strings.general.clearDataTitle) },
            text = { Text(strings.general.clearDataDesc) },
            confirmButton = { TextButton(onClick = { confirmClear = false; viewModel.clearData() }) { Text(strings.general.delete) } },
            dismissButton = { TextButton(onClick = { confirmClear = false }) { Text(strings.general.cancel) } }
        )
    }
}

@Composable
private fun SectionTitle(text: String) {
    Text(
        text, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelLarge,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 20.dp, bottom = 4.dp)
    )
}

// One row of the list; a null onClick makes it plain text.
@Composable
private fun SettingItem(icon: ImageVector, title: String, value: String?, onClick: (() -> Unit)?) {
    ListItem(
        headlineContent = { Text(title) },
        supportingContent = value?.let { v -> @Composable { Text(v) } },
        leadingContent = { Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary) },
        modifier = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier
    )
}

@Composable
private fun SettingSwitch(icon: ImageVector, title: String, subtitle: String?, checked: Boolean, onChange: (Boolean) -> Unit) {
    ListItem(
        headlineContent = { Text(title) },
        supportingContent = subtitle?.let { v -> @Composable { Text(v) } },
        leadingContent = { Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary) },
        trailingContent = { Switch(checked = checked, onCheckedChange = null) },
        modifier = Modifier.toggleable(value = checked, role = Role.Switch, onValueChange = onChange)
    )
}
