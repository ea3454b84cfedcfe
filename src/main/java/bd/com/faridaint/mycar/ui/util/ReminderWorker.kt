/*
 * Posts reminder notifications for vehicle services and papers whose dates are close. The worker
 * reads the profile, the maintenance logs and the papers once each, taking the first value emitted
 * by each flow. It then turns each date into a whole number of days from now and notifies only for
 * entries inside a fixed window. A null profile or any other currency picks the English strings.
 * Each notification ID is a hash of a prefix plus the record ID, so the same record always maps to
 * the same ID.
 */
package bd.com.faridaint.mycar.ui.util

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import bd.com.faridaint.mycar.data.local.CarDatabase
import bd.com.faridaint.mycar.ui.screens.DAY_MS
import kotlinx.coroutines.flow.first

class ReminderWorker( context: Context, params: WorkerParameters ) : CoroutineWorker( context, params ) {
    override suspend fun doWork(): Result {
        val db = CarDatabase.getDatabase( applicationContext )
        val dao = db.dao()
        val today = System.currentTimeMillis()

        // Fetch profile to check preferred currency for language preference
        val profile = dao.getProfile().first()
        // A missing profile gives null, which is not equal to the symbol, so the English strings
        // are used.
        val isBengali = profile?.preferredCurrency == "৳"
        val strings = if ( isBengali ) getBengaliStrings() else getEnglishStrings()

        // Check Maintenance Dates (due within 7 days)
        val logs = dao.getAllMaintenance().first()
        logs.forEach { log ->
            val diffDays = ( ( log.nextServiceDate - today ) / DAY_MS ).toInt()
            if ( diffDays in 0..7 ) {
                val dueText = if ( diffDays == 0 ) strings.general.dueToday else String.format( strings.general.dueInDays, diffDays )

                val body = String.format( strings.general.serviceAlertMsg, log.serviceName, dueText )

                NotificationHelper.showMaintenanceNotification(
                    context = applicationContext,
                    title = strings.general.maintenanceAlertTitle,
                    body = body,
                    notificationId = "maintenance:${log.logId}".hashCode()
                )
            }
        }

        // Check Vehicle Papers Expiry (due within 15 days)
        val papers = dao.getAllPapers().first()
        papers.forEach { paper ->
            val diffDays = ( ( paper.expiryDate - today ) / DAY_MS ).toInt()
            // Papers use a wider window of 0 to 15 days, both ends inclusive.
            if ( diffDays in 0..15 ) {
                val dueText = if ( diffDays == 0 ) strings.general.dueToday else String.format( strings.general.dueInDays, diffDays )

                val body = String.format( strings.general.paperAlertMsg, paper.paperType, dueText )

                NotificationHelper.showPaperNotification(
                    context = applicationContext,
                    title = strings.general.paperAlertTitle,
                    body = body,
                    notificationId = "paper:${paper.id}".hashCode()
                )
            }
        }

        // Success is returned whether or not any notification was posted. An exception from the
        // database calls is not caught here.
        return Result.success()
    }
}
