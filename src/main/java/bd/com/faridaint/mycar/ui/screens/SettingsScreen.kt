package bd.com.faridaint.mycar.ui.screens

import androidx.compose.runtime.Composable
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel

// PLACEHOLDER: to be written.
@Composable
fun SettingsScreen(viewModel: CarViewModel, strings: AppStrings, onBack: () -> Unit, themeMode: String, onThemeChange: (String) -> Unit, isBengali: Boolean, onLanguageChange: (Boolean) -> Unit, onProfile: () -> Unit, onCategory: () -> Unit, onInfo: (String, String) -> Unit, onAboutDeveloper: () -> Unit, onOurNetwork: () -> Unit, onTheme: () -> Unit, onCurrency: () -> Unit, onUnit: () -> Unit, onSpeed: () -> Unit) {
}
