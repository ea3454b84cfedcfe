/*
 * Bundles every record list for one account, plus an optional profile and photo; DownloadResponse
 * carries it as its data payload.
 */
package bd.com.faridaint.mycar.data.remote

import bd.com.faridaint.mycar.data.model.Expense
import bd.com.faridaint.mycar.data.model.Income
import bd.com.faridaint.mycar.data.model.MaintenanceLog
import bd.com.faridaint.mycar.data.model.PaperUpdate
import bd.com.faridaint.mycar.data.model.Trip
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.data.model.Vehicle

/**
 * The six lists have no defaults, so all must be given; only profile and the photo string may be
 * left out.
 */
data class FullSyncData(
    val vehicles: List<Vehicle>,
    val income: List<Income>,
    val expenses: List<Expense>,
    val trips: List<Trip>,
    val maintenance: List<MaintenanceLog>,
    val papers: List<PaperUpdate>,
    val profile: UserProfile? = null,
    val profileImageBase64: String? = null // Base64 string of the profile photo
)
