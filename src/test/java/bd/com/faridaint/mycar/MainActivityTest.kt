/*
 * Checks app start and recovery through the whole activity: the splash and onboarding on a first
 * run, reminder scheduling, back navigation between a sub-screen, its tab and home, the crash-log
 * recovery screen, and a failed database upgrade. Each test resets shared state with
 * `TestSupport.reset` before launching `MainActivity`. The empty compose rule then attaches to the
 * launched activity.
 */
package bd.com.faridaint.mycar

import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.test.espresso.Espresso
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.work.WorkInfo
import androidx.work.WorkManager
import bd.com.faridaint.mycar.ui.util.BengaliStrings
import bd.com.faridaint.mycar.ui.util.EnglishStrings
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun firstStartShowsSplashThenOnboardingAndSchedulesReminders() {
        TestSupport.reset(onboardingDone = false)
        ActivityScenario.launch(MainActivity::class.java)
        rule.waitForText("Checking System...")
        rule.waitForText("READY")
        rule.waitForText(BengaliStrings.features.welcomeTitle)
        // After the first start, exactly one unique work named reminder_worker must be waiting.
        // WorkManager tags each request with its worker class name, which the last assertion
        // checks.
        val work = WorkManager.getInstance(TestSupport.context).getWorkInfosForUniqueWork("reminder_worker").get()
        assertEquals(1, work.size)
        assertEquals(WorkInfo.State.ENQUEUED, work[0].state)
        assertTrue(work[0].tags.contains("bd.com.faridaint.mycar.ui.util.ReminderWorker"))
    }

    @Test
    fun backGoesFromASubScreenToItsTabThenHome() {
        TestSupport.reset()
        ActivityScenario.launch(MainActivity::class.java)
        rule.skipToMainApp()
        rule.waitForText(BengaliStrings.settings.personalization)
        // Takes the first Profile node and scrolls to it, because the label can match more than
        // one node and may sit below the fold.
        rule.onAllNodesWithText(BengaliStrings.settings.profile)[0].performScrollTo().performClick()
        // The home label disappears, so the bottom bar is hidden while the sub-screen is open.
        rule.waitUntil(10_000) { rule.onAllNodesWithText(BengaliStrings.general.home).fetchSemanticsNodes().isEmpty() }
        // The first back returns to the settings tab with the bar showing. The second back goes on
        // to home, which shows the total-income label.
        Espresso.pressBack()
        rule.waitForText(BengaliStrings.settings.personalization)
        rule.onNodeWithText(BengaliStrings.general.home).assertExists()
        Espresso.pressBack()
        rule.waitForText(BengaliStrings.financial.totalIncome)
    }

    @Test
    fun leftoverCrashLogIsShownAndResetDeletesItAndCloses() {
        TestSupport.reset()
        // A crash log already on disk at launch makes the app show the recovery screen with the
        // log's text instead of starting normally.
        val log = File(TestSupport.context.filesDir, "crash_log.txt").apply { writeText("CRASH DETECTED:\nboom at start") }
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithText("boom at start", substring = true).assertExists()
        rule.onNodeWithText(EnglishStrings.recovery.resetTab).performClick()
        assertFalse(log.exists())
        // Reset both deletes the log and finishes the activity.
        scenario.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun upgradeWhoseTableCopyFailsFailsAndKeepsTheOldDatabase() {
        TestSupport.reset()
        // A version-44 database whose expenses table still lets `note` be NULL, as version 45 does not.
        val file = TestSupport.context.getDatabasePath("car_tracker_db").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE vehicles (id INTEGER PRIMARY KEY, vehicleNumber TEXT)")
            it.execSQL("INSERT INTO vehicles VALUES (1, 'DHA-1')")
            it.execSQL("CREATE TABLE expenses (expenseId INTEGER PRIMARY KEY, vehicleNumber TEXT, title TEXT, category TEXT, amount REAL, date INTEGER, note TEXT)")
            it.execSQL("INSERT INTO expenses VALUES (1, 'DHA-1', 'Fuel', 'Fuel', 500.0, 0, NULL)")
            it.version = 44
        }
        // Reading through the DAO opens the database and runs the upgrade from 44, which the NULL
        // note makes fail with a constraint error.
        val error = runCatching { runBlocking { TestSupport.dao.getAllExpenses().first() } }.exceptionOrNull()
        assertTrue("$error", error is SQLiteConstraintException)
        // Reopened read-only, the file must still report version 44 and keep the 500.0 row, so the
        // failed upgrade changed neither the schema version nor the data.
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use {
            assertEquals(44, it.version)
            it.rawQuery("SELECT amount FROM expenses", null).use { c -> assertTrue(c.moveToFirst() && c.getDouble(0) == 500.0) }
        }
    }
}
