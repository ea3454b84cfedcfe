/*
 * Runs ReminderWorker once on a database seeded with one vehicle, one service and two papers, then
 * reads back the notifications that Robolectric's NotificationManager shadow recorded. The
 * currency stored in the profile decides the language of the texts: "৳" expects BengaliStrings and
 * "$" expects EnglishStrings. setUp resets the shared state and grants POST_NOTIFICATIONS, and the
 * denial test revokes that permission before the worker runs.
 */
package bd.com.faridaint.mycar

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import bd.com.faridaint.mycar.data.model.MaintenanceLog
import bd.com.faridaint.mycar.data.model.PaperUpdate
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.data.model.Vehicle
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.util.BengaliStrings
import bd.com.faridaint.mycar.ui.util.EnglishStrings
import bd.com.faridaint.mycar.ui.util.ReminderWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    /**
     * One day in milliseconds, 86,400,000; the final 1000L makes the value Long, so products such
     * as 300 * day cannot overflow Int.
     */
    private val day = 24 * 60 * 60 * 1000L
    /**
     * TestSupport.context must be an Application, because the Robolectric shadow calls below take
     * one.
     */
    private val app get() = TestSupport.context as Application

    @Before
    fun setUp() {
        TestSupport.reset()
        // Without this grant the worker posts nothing, as nothingIsPostedWithoutPermission shows.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    // A service due in 3 days and a paper expiring in 10 are due; a paper expiring in 20 is not.
    private fun runWorker(currency: String): List<Notification> = runBlocking {
        val now = System.currentTimeMillis()
        TestSupport.dao.insertVehicle(Vehicle(vehicleNumber = "DHA-11"))
        TestSupport.dao.upsertProfile(UserProfile(preferredCurrency = currency))
        // The extra 3,600,000 ms puts the due time one hour past day 3, so the few milliseconds
        // before the worker reads the clock do not bring the count below 3 days.
        TestSupport.dao.insertMaintenance(MaintenanceLog(vehicleNumber = "DHA-11", serviceName = "Oil Change", lastServiceDate = now - 30 * day, nextServiceDate = now + 3 * day + 3_600_000))
        TestSupport.dao.insertPaperUpdate(PaperUpdate(vehicleNumber = "DHA-11", paperType = "Insurance", issueDate = now - 300 * day, expiryDate = now + 10 * day + 3_600_000))
        // At 20 days this paper must not produce a notification, since assertTexts expects exactly
        // 2.
        TestSupport.dao.insertPaperUpdate(PaperUpdate(vehicleNumber = "DHA-11", paperType = "Fitness", issueDate = now - 300 * day, expiryDate = now + 20 * day))
        // doWork is called directly inside runBlocking rather than scheduled through WorkManager,
        // so all posting has finished when it returns.
        val result = TestListenableWorkerBuilder<ReminderWorker>(app).build().doWork()
        assertEquals(ListenableWorker.Result.success(), result)
        // The list of every posted notification is the result of the runBlocking block.
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    }

    private fun assertTexts(n: List<Notification>, s: AppStrings) {
        assertEquals(2, n.size)
        // Joining title and text as "title | text" lets one contains-check match both parts
        // together.
        val texts = n.map { it.extras.getString(Notification.EXTRA_TITLE) + " | " + it.extras.getString(Notification.EXTRA_TEXT) }
        // The expected text is built from the same format strings: dueInDays formatted with 3,
        // then placed into serviceAlertMsg with the service name.
        assertTrue(texts.toString(), texts.contains(s.general.maintenanceAlertTitle + " | " + String.format(s.general.serviceAlertMsg, "Oil Change", String.format(s.general.dueInDays, 3))))
        assertTrue(texts.toString(), texts.contains(s.general.paperAlertTitle + " | " + String.format(s.general.paperAlertMsg, "Insurance", String.format(s.general.dueInDays, 10))))
    }

    @Test
    fun dueRemindersAreBengaliForTaka() = assertTexts(runWorker("৳"), BengaliStrings)

    @Test
    fun dueRemindersAreEnglishForOtherCurrencies() = assertTexts(runWorker("$"), EnglishStrings)

    @Test
    fun nothingIsPostedWithoutPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The worker must still return success, which runWorker asserts, while posting nothing at
        // all.
        assertEquals(0, runWorker("৳").size)
    }
}
