/*
 * After a five-second wait, it switches to vehicle registration if the dashboard has no vehicles
 * and no earlier redirect happened, and it reports the redirect through onAutoRedirected.
 */
package bd.com.faridaint.mycar

import androidx.compose.runtime.State
import bd.com.faridaint.mycar.ui.viewmodel.DashboardState
import kotlinx.coroutines.delay

suspend fun mainAppContentAutoRedirect(hasAutoRedirected: Boolean, onTabChange: (String) -> Unit, onScreenChange: (String) -> Unit, onAutoRedirected: (Boolean) -> Unit, state: State<DashboardState>) {
    delay(5000)
    // Send users without any vehicle to the registration screen once
    if (!hasAutoRedirected && state.value.vehicles.isEmpty()) {
        onTabChange("vehicle")
        onScreenChange("register_vehicle")
        onAutoRedirected(true)
    }
}
