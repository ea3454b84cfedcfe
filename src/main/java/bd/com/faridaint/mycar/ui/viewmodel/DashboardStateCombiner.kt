/*
 * Builds the all-vehicles DashboardState from the latest maintenance logs and paper updates. It
 * copies the other fields from the DataParams captured at construction and adds a notification
 * count of items that are due soon.
 */
package bd.com.faridaint.mycar.ui.viewmodel

import bd.com.faridaint.mycar.data.model.MaintenanceLog
import bd.com.faridaint.mycar.data.model.PaperUpdate
import bd.com.faridaint.mycar.ui.screens.DAY_MS

// Combines maintenance logs and papers with the params into the all-vehicles dashboard state
internal class DashboardStateCombiner(
    private val params: CarViewModel.DataParams
) : suspend (List<MaintenanceLog>, List<PaperUpdate>) -> DashboardState {
    override suspend fun invoke(
        maintenance: List<MaintenanceLog>,
        papers: List<PaperUpdate>
    ): DashboardState {
        // The clock is read only when this runs, so the counts refresh only when one of the two
        // lists emits again.
        val now = System.currentTimeMillis()
        // A log counts when its next service is less than 7 days away. Past dates give a negative
        // difference and count too, for example a service date 2 days ago.
        val maintenanceAlerts =
            maintenance.count { (it.nextServiceDate - now) < 7 * DAY_MS }
        // Papers use a 15-day window in the same way, so a paper that has already expired still
        // counts.
        val paperAlerts=  papers.count { (it.expiryDate - now) < 15 * DAY_MS
        }

        return DashboardState(
            vehicles = params.allVehicles,
            maintenanceLogs = maintenance,
            paperUpdates = papers,
            profile = params.profile,
            categories = params.categories,
            notificationCount = maintenanceAlerts + paperAlerts,
            isAppLockEnabled = params.isAppLockEnabled,
            isAutoStartTrackingEnabled = params.isAutoStartTrackingEnabled,
            isDrivingModeActive = params.isDrivingModeActive,
            currentSpeed = params.currentSpeed,
            todayMileage = params.todayMileage,
            totalMileage = params.totalMileage,
            isKeepScreenOn = params.isKeepScreenOn,
            userEmail = params.userEmail,
            isSyncing = params.isSyncing,
            lastSyncTime = params.lastSyncTime
        )
    }
}
