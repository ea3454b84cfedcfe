/*
 * Checks the dashboard figures the view model computes from stored income, expense, paper and
 * maintenance records, and how they change with the date filter, the vehicle picker, vehicle
 * deletion and voice entry. Each test seeds records through the repository, then reads the results
 * either from the view model state or from the text shown on screen. `awaitState` and
 * `waitForText` hold each check until the figure has appeared. `TestSupport.reset` runs before
 * every test and the repository is built on its DAO, so no records carry over from one test to the
 * next.
 */
package bd.com.faridaint.mycar

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import bd.com.faridaint.mycar.data.local.SecurityManager
import bd.com.faridaint.mycar.data.model.Expense
import bd.com.faridaint.mycar.data.model.Income
import bd.com.faridaint.mycar.data.model.MaintenanceLog
import bd.com.faridaint.mycar.data.model.PaperUpdate
import bd.com.faridaint.mycar.data.model.Vehicle
import bd.com.faridaint.mycar.data.repository.CarRepository
import bd.com.faridaint.mycar.ui.util.BengaliStrings
import bd.com.faridaint.mycar.ui.util.EnglishStrings
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel
import bd.com.faridaint.mycar.ui.viewmodel.FilterRange
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /**
     * Read through a getter on each use, so every access goes to whatever `TestSupport.context`
     * currently holds.
     */
    private val ctx: Context get() = TestSupport.context
    private lateinit var repo: CarRepository
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L
    private val bn = BengaliStrings

    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() { TestSupport.reset(); repo = CarRepository(TestSupport.dao) }

    /**
     * Builds a fresh view model on the repository and context of the current test, so the state is
     * computed only from that test's records.
     */
    private fun viewModel() = CarViewModel(repo, SecurityManager(ctx), ctx)

    @Test
    fun vehicleFiguresFollowTheFilter() {
        val now = System.currentTimeMillis()
        // Moves two calendar months back and then pins the day to the 15th, so the record falls
        // outside the current month but inside the three-month filter on whatever day the test
        // runs.
        val twoMonthsAgo = Calendar.getInstance().apply { add(Calendar.MONTH, -2); set(Calendar.DAY_OF_MONTH, 15) }.timeInMillis
        runBlocking {
            repo.addVehicle(Vehicle(vehicleNumber = "DHA-1", totalMileage = 1500.0))
            repo.addIncome(Income(vehicleNumber = "DHA-1", fromLocation = "", toLocation = "", fareAmount = 5000.0, date = now))
            repo.addIncome(Income(vehicleNumber = "DHA-1", fromLocation = "", toLocation = "", fareAmount = 2500.0, date = twoMonthsAgo))
            // Two fills: 400 km on the first 40 L gives 10 km/L; 100 km since the last 30 L fill leaves 20 L.
            repo.addExpense(Expense(vehicleNumber = "DHA-1", category = "Fuel", amount = 4000.0, date = twoMonthsAgo, quantity = 40.0, odometerReading = 1000.0))
            repo.addExpense(Expense(vehicleNumber = "DHA-1", category = "Fuel", amount = 3000.0, date = now, quantity = 30.0, odometerReading = 1400.0))
            // One expired paper (-20) and one overdue service (-15) count as alerts; a paper far from expiry does not.
            repo.addPaperUpdate(PaperUpdate(vehicleNumber = "DHA-1", paperType = "Tax Token", issueDate = now - 400 * day, expiryDate = now - 10 * day))
            repo.addPaperUpdate(PaperUpdate(vehicleNumber = "DHA-1", paperType = "Fitness", issueDate = now, expiryDate = now + 100 * day))
            repo.addMaintenance(MaintenanceLog(vehicleNumber = "DHA-1", serviceName = "Oil", lastServiceDate = now - 100 * day, nextServiceDate = now - day))
        }
        val vm = viewModel()
        // The predicate names every source the assertions read, so no figure is checked before its
        // records have loaded. Under the default filter only today's 5000 income and 3000 fuel
        // count, which gives a net of 2000.
        var s = vm.awaitState { it.selectedVehicle == "DHA-1" && it.totalIncome > 0 && it.paperUpdates.size == 2 && it.maintenanceLogs.isNotEmpty() }
        assertEquals(5000.0, s.totalIncome, 0.001)
        assertEquals(3000.0, s.totalExpense, 0.001)
        assertEquals(2000.0, s.netProfit, 0.001)
        assertEquals(2, s.notificationCount)
        // 65 is 100 less 20 for the expired Tax Token and 15 for the overdue oil service.
        assertEquals(65, s.healthScore)
        assertEquals(10.0, s.fuelEfficiency, 0.001)
        assertEquals(20.0, s.remainingFuel, 0.001)
        // The range is the 20 L left times 10 km/L, which is 200 km.
        assertEquals(200.0, s.estimatedRange, 0.001)
        assertEquals(EnglishStrings.features.effPoor, s.aiInsight)

        vm.setFilter(FilterRange.M3)
        // Under M3 the two-month-old records also count: income 5000 + 2500 = 7500, expense 4000 +
        // 3000 = 7000, net 500. The fuel range stays at 200, so the fuel figures do not follow the
        // filter.
        s = vm.awaitState { it.filter == FilterRange.M3 && it.totalIncome == 7500.0 }
        assertEquals(7000.0, s.totalExpense, 0.001)
        assertEquals(500.0, s.netProfit, 0.001)
        assertEquals(200.0, s.estimatedRange, 0.001)
    }

    @Test
    fun deletingTheLastVehicleLeavesTheEmptyAllVehiclesState() {
        val now = System.currentTimeMillis()
        runBlocking {
            repo.addVehicle(Vehicle(vehicleNumber = "DHA-2"))
            repo.addIncome(Income(vehicleNumber = "DHA-2", fromLocation = "", toLocation = "", fareAmount = 800.0, date = now))
            repo.addPaperUpdate(PaperUpdate(vehicleNumber = "DHA-2", paperType = "Insurance", issueDate = now - 360 * day, expiryDate = now + 3 * day))
        }
        val vm = viewModel()
        // An insurance paper expiring in three days counts as the single alert, so
        // notificationCount must be 1 before the vehicle is deleted.
        val stored = vm.awaitState { it.selectedVehicle == "DHA-2" && it.totalIncome == 800.0 && it.notificationCount == 1 }.vehicles.single()
        vm.deleteVehicle(stored)
        val s = vm.awaitState { it.vehicles.isEmpty() }
        assertNull(s.selectedVehicle)
        assertEquals(0.0, s.totalIncome, 0.0)
        assertEquals(0, s.notificationCount)
        assertTrue(s.paperUpdates.isEmpty() && s.incomeList.isEmpty())

        // With no vehicle a heard phrase is refused and stores nothing.
        var message = ""
        vm.processVoiceInput("fuel 500", EnglishStrings) { message = it }
        assertEquals(EnglishStrings.vehicle.noVehicle, message)
        // Runs any work posted to the main looper, so the empty-expense check covers anything the
        // voice call might have queued.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(runBlocking { TestSupport.dao.getAllExpenses().first() }.isEmpty())
    }

    @Test
    fun pickerFilterAndVoiceChangeTheShownFigures() {
        val now = System.currentTimeMillis()
        val twoMonthsAgo = Calendar.getInstance().apply { add(Calendar.MONTH, -2); set(Calendar.DAY_OF_MONTH, 15) }.timeInMillis
        runBlocking {
            repo.addVehicle(Vehicle(vehicleNumber = "DHA-11"))
            repo.addVehicle(Vehicle(vehicleNumber = "CTG-22"))
            repo.addIncome(Income(vehicleNumber = "DHA-11", fromLocation = "", toLocation = "", fareAmount = 5000.0, date = now))
            repo.addIncome(Income(vehicleNumber = "DHA-11", fromLocation = "", toLocation = "", fareAmount = 2500.0, date = twoMonthsAgo))
            repo.addExpense(Expense(vehicleNumber = "DHA-11", category = "Toll", amount = 1200.0, date = now))
            repo.addIncome(Income(vehicleNumber = "CTG-22", fromLocation = "", toLocation = "", fareAmount = 900.0, date = now))
            repo.addExpense(Expense(vehicleNumber = "CTG-22", category = "Toll", amount = 300.0, date = now))
        }
        ActivityScenario.launch(MainActivity::class.java)
        // The app opens in Bengali, so labels come from `BengaliStrings`. Under the default filter
        // DHA-11 shows income 5000 and a net of 5000 − 1200 = 3800.
        rule.skipToMainApp()
        rule.onNodeWithText(bn.general.home).performClick()
        rule.waitForText("৳ 5000.00")
        rule.onNodeWithText("৳ 3800.00").assertExists()
        rule.onNodeWithText(bn.financial.filter3M).performClick()
        // Under three months DHA-11 shows 7500 income and a net of 7500 − 1200 = 6300.
        rule.waitForText("৳ 7500.00")
        rule.onNodeWithText("৳ 6300.00").assertExists()
        // Tapping the shown vehicle number opens the picker, and CTG-22 then shows 900 income and
        // a net of 900 − 300 = 600.
        rule.onNodeWithText("DHA-11").performClick()
        rule.onNodeWithText("CTG-22").performClick()
        rule.waitForText("৳ 900.00")
        rule.onNodeWithText("৳ 600.00").assertExists()

        // Voice entry for the picked vehicle, through Robolectric's speech recognizer.
        shadowOf(ctx as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        rule.onNodeWithContentDescription(bn.features.voiceInputTooltip).performClick()
        rule.waitForIdle()
        // Takes the recognizer the voice button just created. `hear` delivers a result on the idle
        // UI thread, the way a real recognition callback arrives.
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        fun hear(text: String) = rule.runOnIdle {
            recognizer.triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) })
        }
        hear("fuel 500")
        // The 500 fuel expense raises CTG-22's total expense from 300 to 800.
        rule.waitForText("৳ 800.00")
        val fuel = runBlocking { TestSupport.dao.getAllExpenses().first() }.single { it.category == "Fuel" }
        assertEquals("CTG-22" to 500.0, fuel.vehicleNumber to fuel.amount)
        hear("\u09ad\u09be\u09dc\u09be \u09e9\u09e6\u09e6")
        // The assertion below expects this phrase to store a 300 income for CTG-22, which raises
        // its total income from 900 to 1200.
        rule.waitForText("৳ 1200.00")
        assertTrue(runBlocking { TestSupport.dao.getAllIncome().first() }.any { it.vehicleNumber == "CTG-22" && it.fareAmount == 300.0 })
        hear("no amount here")
        rule.waitForIdle()
        assertEquals(bn.features.voiceNotFound, ShadowToast.getTextOfLatestToast())
        // The refused phrase adds nothing: the counts are three expenses (two tolls and the voiced
        // fuel) and four incomes (three seeded and one voiced).
        assertEquals(3, runBlocking { TestSupport.dao.getAllExpenses().first() }.size)
        assertEquals(4, runBlocking { TestSupport.dao.getAllIncome().first() }.size)
    }
}
