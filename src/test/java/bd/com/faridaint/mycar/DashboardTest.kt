package bd.com.faridaint.mycar

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import bd.com.faridaint.mycar.data.local.CarDatabase
import bd.com.faridaint.mycar.data.local.SecurityManager
import bd.com.faridaint.mycar.data.model.Expense
import bd.com.faridaint.mycar.data.model.Income
import bd.com.faridaint.mycar.data.model.MaintenanceLog
import bd.com.faridaint.mycar.data.model.PaperUpdate
import bd.com.faridaint.mycar.data.model.Vehicle
import bd.com.faridaint.mycar.data.repository.CarRepository
import bd.com.faridaint.mycar.ui.util.EnglishStrings
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel
import bd.com.faridaint.mycar.ui.viewmodel.DashboardState
import bd.com.faridaint.mycar.ui.viewmodel.FilterRange
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val repo = CarRepository(CarDatabase.getDatabase(ctx).dao())
    private val day = 24 * 60 * 60 * 1000L

    private fun viewModel() = CarViewModel(repo, SecurityManager(ctx), ctx)

    // Lets the main looper and Room's threads run until the state meets the condition.
    private fun CarViewModel.awaitState(cond: (DashboardState) -> Boolean): DashboardState {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond(state.value)) return state.value
            Thread.sleep(20)
        }
        fail("state not reached: ${state.value}"); throw IllegalStateException()
    }

    @Test
    fun vehicleFiguresFollowTheFilter() {
        val now = System.currentTimeMillis()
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
        var s = vm.awaitState { it.selectedVehicle == "DHA-1" && it.totalIncome > 0 && it.paperUpdates.size == 2 && it.maintenanceLogs.isNotEmpty() }
        assertEquals(5000.0, s.totalIncome, 0.001)
        assertEquals(3000.0, s.totalExpense, 0.001)
        assertEquals(2000.0, s.netProfit, 0.001)
        assertEquals(2, s.notificationCount)
        assertEquals(65, s.healthScore)
        assertEquals(10.0, s.fuelEfficiency, 0.001)
        assertEquals(20.0, s.remainingFuel, 0.001)
        assertEquals(200.0, s.estimatedRange, 0.001)
        assertEquals(EnglishStrings.features.effPoor, s.aiInsight)

        vm.setFilter(FilterRange.M3)
        s = vm.awaitState { it.filter == FilterRange.M3 && it.totalIncome == 7500.0 }
        assertEquals(7000.0, s.totalExpense, 0.001)
        assertEquals(500.0, s.netProfit, 0.001)
        assertEquals(200.0, s.estimatedRange, 0.001)
    }

    @Test
    fun withoutVehiclesTheStateCoversAllPapersAndVoiceIsRefused() {
        val now = System.currentTimeMillis()
        runBlocking {
            repo.addPaperUpdate(PaperUpdate(vehicleNumber = "OLD-1", paperType = "Insurance", issueDate = now - 360 * day, expiryDate = now + 3 * day))
        }
        val vm = viewModel()
        val s = vm.awaitState { it.paperUpdates.size == 1 }
        assertNull(s.selectedVehicle)
        assertTrue(s.vehicles.isEmpty())
        assertEquals(1, s.notificationCount)
        assertEquals(0.0, s.totalIncome + s.totalExpense, 0.0)

        var message = ""
        vm.processVoiceInput("fuel 500", EnglishStrings) { message = it }
        assertEquals(EnglishStrings.vehicle.noVehicle, message)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(runBlocking { repo.getFilteredExpenses("OLD-1", 0, Long.MAX_VALUE).first() }.isEmpty())
    }
}
