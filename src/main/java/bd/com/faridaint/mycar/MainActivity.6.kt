package bd.com.faridaint.mycar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import bd.com.faridaint.mycar.ui.screens.AboutDeveloperScreen
import bd.com.faridaint.mycar.ui.screens.AddExpenseScreen
import bd.com.faridaint.mycar.ui.screens.AddIncomeScreen
import bd.com.faridaint.mycar.ui.screens.CategoryScreen
import bd.com.faridaint.mycar.ui.screens.CurrencySelectionScreen
import bd.com.faridaint.mycar.ui.screens.DashboardScreen
import bd.com.faridaint.mycar.ui.screens.DestinationScreen
import bd.com.faridaint.mycar.ui.screens.DrivingScreen
import bd.com.faridaint.mycar.ui.screens.InfoDetailScreen
import bd.com.faridaint.mycar.ui.screens.MaintenanceScreen
import bd.com.faridaint.mycar.ui.screens.NearbyScreen
import bd.com.faridaint.mycar.ui.screens.OurNetworkScreen
import bd.com.faridaint.mycar.ui.screens.PaperUpdateScreen
import bd.com.faridaint.mycar.ui.screens.ProfileScreen
import bd.com.faridaint.mycar.ui.screens.ReportScreen
import bd.com.faridaint.mycar.ui.screens.SelectionScreen
import bd.com.faridaint.mycar.ui.screens.SettingsScreen
import bd.com.faridaint.mycar.ui.screens.SosScreen
import bd.com.faridaint.mycar.ui.screens.ToolsScreen
import bd.com.faridaint.mycar.ui.screens.TransactionScreen
import bd.com.faridaint.mycar.ui.screens.VehicleHubScreen
import bd.com.faridaint.mycar.ui.screens.VehicleListScreen
import bd.com.faridaint.mycar.ui.screens.VehicleRegistrationScreen
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel
import bd.com.faridaint.mycar.ui.viewmodel.DashboardState

class MainActivity : FragmentActivity() {

    // Scaffold body of MainAppContent: picks the screen for the current tab and screen key.
    @Composable
    private fun renderInnerContent(
        currentTab: String,
        currentScreen: String,
        viewModel: CarViewModel,
        strings: AppStrings,
        onScreenChange: (String) -> Unit,
        onTabChange: (String) -> Unit,
        isBengali: Boolean,
        themeMode: String,
        onThemeChange: (String) -> Unit,
        onLanguageChange: (String) -> Unit,
        onInfoTitleChange: (String) -> Unit,
        onInfoContentChange: (String) -> Unit,
        infoTitle: String,
        infoContent: String,
        stateDelegate: State<DashboardState>,
        innerPadding: PaddingValues
    ) {
        // innerPadding comes from the enclosing Scaffold and keeps every screen clear of its bars.
        Box(modifier = Modifier.padding(innerPadding)) {
            // Each tab has its own set of screen keys, and a key is only drawn under the tab it is
            // listed under. An unmatched tab or screen renders nothing inside the Box, so
            // onTabChange and onScreenChange must always be kept in step. "maintenance" exists
            // under both "home" and "vehicle", and its back action returns to that tab's own start
            // screen (dashboard or vehicle_hub).
            when (currentTab) {
                "home" -> when (currentScreen) {
                    "dashboard" -> DashboardScreen(
                        viewModel,
                        strings,
                        { onScreenChange("add_income") },
                        { onScreenChange("add_expense") },
                        { onTabChange("vehicle"); onScreenChange("vehicle_list") },
                        { onTabChange("settings"); onScreenChange("profile") },
                        { onScreenChange("sos_screen") },
                        { onScreenChange("nearby_screen") },
                        { onScreenChange("tools_screen") },
                        { onScreenChange("maintenance") },
                        onTabChange,
                        onScreenChange
                    )
                    "add_income" -> AddIncomeScreen(viewModel, strings, { onScreenChange("dashboard") })
                    "add_expense" -> AddExpenseScreen(viewModel, strings, { onScreenChange("dashboard") })
                    "sos_screen" -> SosScreen(strings, isBengali, { onScreenChange("dashboard") })
                    "nearby_screen" -> NearbyScreen(strings, { onScreenChange("dashboard") })
                    "tools_screen" -> ToolsScreen(viewModel, strings, { onScreenChange("dashboard") }, {})
                    "maintenance" -> MaintenanceScreen(viewModel, strings, { onScreenChange("dashboard") })
                }
                "vehicle" -> when (currentScreen) {
                    "vehicle_hub" -> VehicleHubScreen(
                        viewModel,
                        strings,
                        { onScreenChange("driving_screen") },
                        { onScreenChange("destination_screen") },
                        { onScreenChange("maintenance") },
                        { onScreenChange("paper_update") },
                        { onScreenChange("register_vehicle") },
                        { onScreenChange("vehicle_list") }
                    )
                    "driving_screen" -> DrivingScreen(viewModel, strings, { onScreenChange("vehicle_hub") })
                    "destination_screen" -> DestinationScreen(strings, { onScreenChange("vehicle_hub") })
                    "maintenance" -> MaintenanceScreen(viewModel, strings, { onScreenChange("vehicle_hub") })
                    "paper_update" -> PaperUpdateScreen(viewModel, strings, { onScreenChange("vehicle_hub") })
                    "vehicle_list" -> VehicleListScreen(viewModel, strings, { onScreenChange("vehicle_hub") })
                    "register_vehicle" -> VehicleRegistrationScreen(
                        strings,
                        { onTabChange("home"); onScreenChange("dashboard") },
                        { r, m, y, b, t, u, f, mi ->
                            viewModel.addVehicle(r, m, y, b, t, u, f, mi)
                            // The vehicle is added before the switch, so the list is shown with
                            // the new entry. The tab stays "vehicle", where "vehicle_list" is a
                            // valid key.
                            onScreenChange("vehicle_list")
                        }
                    )
                }
                "transaction" -> if (currentScreen == "transaction_main") {
                    TransactionScreen(viewModel, strings, { })
                }
                "report" -> if (currentScreen == "report_main") {
                    // ReportScreen takes no back action, and it is drawn only for the
                    // "report_main" key.
                    ReportScreen(viewModel, strings)
                }
                "settings" -> when (currentScreen) {
                    "settings_main" -> SettingsScreen(
                        viewModel,
                        strings,
                        { onTabChange("home"); onScreenChange("dashboard") },
                        themeMode,
                        onThemeChange,
                        isBengali,
                        onLanguageChange,
                        { onScreenChange("profile") },
                        { onScreenChange("category") },
                        { t, c ->
                            onInfoTitleChange(t)
                            // info_screen takes its title and body from infoTitle and infoContent,
                            // not from the screen key. Both must be set along with the screen
                            // change, or the previous page's text is shown.
                            onInfoContentChange(c)
                            onScreenChange("info_screen")
                        },
                        { onScreenChange("about_developer") },
                        { onScreenChange("our_network") },
                        { onScreenChange("theme_selection") },
                        { onScreenChange("currency_selection") },
                        { onScreenChange("unit_selection") },
                        { onScreenChange("speed_selection") }
                    )
                    "profile" -> ProfileScreen(viewModel, strings, { onScreenChange("settings_main") })
                    "category" -> CategoryScreen(viewModel, strings, { onScreenChange("settings_main") })
                    "info_screen" -> InfoDetailScreen(infoTitle, infoContent, strings, { onScreenChange("settings_main") })
                    "about_developer" -> AboutDeveloperScreen(strings, { onScreenChange("settings_main") })
                    "our_network" -> OurNetworkScreen(strings, { onScreenChange("settings_main") })
                    "theme_selection" -> SelectionScreen(
                        strings.settings.theme,
                        listOf(strings.settings.light, strings.settings.dark, strings.settings.auto),
                        themeMode,
                        { onScreenChange("settings_main") },
                        {
                            // The theme is held by the caller through onThemeChange, not in the
                            // profile like currency, unit and speed limit.
                            onThemeChange(it)
                            // Every selection screen goes back to settings_main once its value is
                            // applied, so the user always lands on the settings list.
                            onScreenChange("settings_main")
                        }
                    )
                    "currency_selection" -> CurrencySelectionScreen(
                        stateDelegate.value.profile?.preferredCurrency ?: "\u09f3",
                        strings,
                        { onScreenChange("settings_main") },
                        {
                            viewModel.updateCurrency(it)
                            onScreenChange("settings_main")
                        }
                    )
                    "unit_selection" -> SelectionScreen(
                        strings.settings.distanceUnit,
                        listOf(strings.settings.kmUnit, strings.settings.milesUnit),
                        stateDelegate.value.profile?.distanceUnit ?: "KM",
                        { onScreenChange("settings_main") },
                        {
                            // The current unit falls back to "KM" when there is no profile. The
                            // choice itself is stored only through the view model.
                            viewModel.updateDistanceUnit(it)
                            onScreenChange("settings_main")
                        }
                    )
                    "speed_selection" -> SelectionScreen(
                        strings.features.speedLimit,
                        listOf("40", "60", "80", "100", "120"),
                        stateDelegate.value.profile?.speedLimit?.toString() ?: "80",
                        { onScreenChange("settings_main") },
                        {
                            // The option list holds only whole-number strings, so toInt() cannot
                            // fail on a picked entry. With no profile or no speed limit, "80" is
                            // shown as the current choice.
                            viewModel.updateSpeedLimit(it.toInt())
                            onScreenChange("settings_main")
                        }
                    )
                }
            }
        }
    }
}
