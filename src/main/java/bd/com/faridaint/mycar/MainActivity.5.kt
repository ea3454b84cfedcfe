package bd.com.faridaint.mycar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import bd.com.faridaint.mycar.ui.util.AppStrings

class MainActivity : FragmentActivity() {

    // Bottom navigation bar for the main screens, with one item per top-level tab.
    @Composable
    private fun mainAppContentBody(
        currentScreen: String,
        currentTab: String,
        onTabChange: (String) -> Unit,
        onScreenChange: (String) -> Unit,
        strings: AppStrings
    ) {
        // Every screen id the items below navigate to must be in this list, or the bar would
        // vanish right after its own tap. Any other screen id, empty included, renders no bar at
        // all.
        val mainScreens = listOf("dashboard", "vehicle_hub", "transaction_main", "report_main", "settings_main")

        // Show bottom bar only for the main screens
        if (currentScreen in mainScreens) {
            NavigationBar {
                // Each click sets both the tab key and the screen id. Selection compares only the
                // tab key, which differs from the screen id ("home" vs "dashboard"), so changing
                // one without the other leaves the highlight and the shown screen out of step.
                NavigationBarItem(
                    selected = currentTab == "home",
                    onClick = {
                        onTabChange("home")
                        onScreenChange("dashboard")
                    },
                    icon = { Icon(Icons.Default.Dashboard, contentDescription = "Home") },
                    label = { Text(strings.general.home) }
                )

                NavigationBarItem(
                    selected = currentTab == "vehicle",
                    onClick = {
                        onTabChange("vehicle")
                        onScreenChange("vehicle_hub")
                    },
                    icon = { Icon(Icons.Default.DirectionsCar, contentDescription = "Vehicles") },
                    label = { Text(strings.vehicle.vehicleAccounts) }
                )

                NavigationBarItem(
                    selected = currentTab == "transaction",
                    onClick = {
                        onTabChange("transaction")
                        onScreenChange("transaction_main")
                    },
                    icon = { Icon(Icons.Default.History, contentDescription = "Transactions") },
                    label = { Text(strings.general.history) }
                )

                NavigationBarItem(
                    selected = currentTab == "report",
                    onClick = {
                        onTabChange("report")
                        onScreenChange("report_main")
                    },
                    icon = { Icon(Icons.Default.Assessment, contentDescription = "Reports") },
                    label = { Text(strings.general.report) }
                )

                NavigationBarItem(
                    selected = currentTab == "settings",
                    onClick = {
                        onTabChange("settings")
                        onScreenChange("settings_main")
                    },
                    icon = { Icon(Icons.Default.Settings, contentDescription = "Settings") },
                    label = { Text(strings.general.settings) }
                )
            }
        }
    }
}
