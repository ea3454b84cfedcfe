package bd.com.faridaint.mycar.ui.viewmodel

import bd.com.faridaint.mycar.data.model.MaintenanceLog
import bd.com.faridaint.mycar.data.model.PaperUpdate

// Combines maintenance logs and papers with the params into the all-vehicles dashboard state
internal class DashboardStateCombiner(
    private val params: CarViewModel.DataParams
) : suspend (List<MaintenanceLog>, List<PaperUpdate>) -> DashboardState {
    override suspend fun invoke(
        maintenance: List<MaintenanceLog>,
        papers: List<PaperUpdate>
    ): DashboardState {
        // Read once per emission, so alert counts only refresh when maintenance or papers emit.
        val now = System.currentTimeMillis()
        val maintenanceAlerts =
            maintenance.count { (it.nextServiceDate - now) < 7 * 24 * 60 * 60 * 1000 }
        // 15 days is 1,296,000,000 ms, still below Int.MAX_VALUE.
        val paperAlerts=  papers.count { (it.expiryDate - now) < 15 * 24 * 60 * 60 * 1000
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
