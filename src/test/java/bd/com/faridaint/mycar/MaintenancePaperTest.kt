/*
 * Drives the maintenance and paper screens of a vehicle hub. One test adds a service due in three
 * days and then completes and deletes it, one completes a service whose shown date is forecast
 * from mileage, and one scans a drawn paper image for its expiry date. The `freshStart` rule is
 * ordered before the activity rule, so state is reset before `MainActivity` launches. `state`
 * reads the activity's view model directly, which lets assertions check stored dates alongside the
 * screen.
 */
package bd.com.faridaint.mycar

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import bd.com.faridaint.mycar.data.model.Income
import bd.com.faridaint.mycar.data.model.MaintenanceLog
import bd.com.faridaint.mycar.data.model.Vehicle
import bd.com.faridaint.mycar.ui.util.BengaliStrings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h900dp") // a taller screen; a width qualifier freezes dialogs with text fields (robolectric#8460)
class MaintenancePaperTest {
    @get:Rule(order = 0)
    val fresh = TestSupport.freshStart()
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    private val s = BengaliStrings
    /**
     * A getter, so each read takes the view model's current state value rather than a snapshot.
     */
    private val state get() = rule.carViewModel.state.value

    @Test
    fun serviceDueInThreeDaysIsAnAlertThenCompletedAndDeleted() {
        rule.openVehicleHub(Vehicle(vehicleNumber = "DHA-9", modelName = "Allion"))
        rule.onNodeWithText(s.financial.catMaintenance).performClick()
        rule.waitForText(s.financial.addLog) // shown once the vehicle is selected
        rule.onNodeWithText(s.financial.addLog).performClick()
        rule.onNodeWithText(s.financial.serviceNameHint).performTextInput("Oil change")

        // The picker opens on the default next date, 30 days ahead; go back to the month of the target day.
        val target = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 3) }
        val opened = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 30) }
        rule.onNodeWithText(s.financial.nextSvc).performClick()
        // The click count is the whole-month difference between the opened and target dates. For
        // example, if today is January 10, the target is January 13 and the picker opens on
        // February 9, which is one click back. If today is January 29, both dates fall in February
        // and no click is needed.
        repeat((opened[Calendar.YEAR] * 12 + opened[Calendar.MONTH]) - (target[Calendar.YEAR] * 12 + target[Calendar.MONTH])) {
            rule.onNodeWithContentDescription("Change to previous month").performClick()
        }
        val day = SimpleDateFormat("MMMM d, yyyy", Locale.US).format(target.time)
        // Day cells carry the full US-format date, so the node is matched on that text together
        // with a click action to pick the cell itself.
        rule.onNode(hasText(day, substring = true) and hasClickAction()).performClick()
        rule.onNodeWithText(s.settings.set).performClick()
        rule.onNodeWithText(s.general.save).performClick()

        rule.waitForText("Oil change")
        rule.onNodeWithText(s.general.dueInDays.format(3)).assertExists() // the part day counts
        // A service due in three days counts as one alert.
        rule.awaitState { it.notificationCount == 1 }
        val dayOf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        // Only the calendar day is compared, because the stored value may carry a time of day that
        // differs from the target.
        assertEquals(dayOf.format(target.time), dayOf.format(state.maintenanceLogs.single().nextServiceDate))

        rule.onNodeWithText(s.vehicle.complete).performClick()
        rule.awaitState { it.maintenanceLogs.single().isCompleted }
        rule.onNodeWithContentDescription(s.general.delete).performClick()
        // The icon opens a confirmation, and the second Delete confirms it.
        rule.onNodeWithText(s.general.delete).performClick()
        rule.awaitState { it.maintenanceLogs.isEmpty() && it.notificationCount == 0 }
    }

    @Test
    fun completingKeepsTheStoredNextDateNotTheShownForecast() {
        val now = System.currentTimeMillis()
        // 60 days ahead, at 86,400,000 ms per day.
        val nextDate = now + 60 * 86_400_000L
        rule.openVehicleHub(Vehicle(vehicleNumber = "DHA-5", modelName = "Noah", totalMileage = 5000.0, trackedMileage = 1000.0))
        runBlocking {
            // 1000 km since today's first record: the 500 km left to the next service are forecast as due now.
            TestSupport.dao.insertIncome(Income(vehicleNumber = "DHA-5", fromLocation = "A", toLocation = "B", fareAmount = 100.0, date = now - 1000))
            TestSupport.dao.insertMaintenance(MaintenanceLog(vehicleNumber = "DHA-5", serviceName = "Oil change", lastServiceDate = now,
                nextServiceDate = nextDate, lastServiceMileage = 4000, nextServiceMileage = 5500))
        }
        rule.onNodeWithText(s.financial.catMaintenance).performClick()
        rule.waitForText("Oil change")
        // The state must show a date earlier than the stored one, which proves the forecast
        // replaced it on screen before completion.
        rule.awaitState { it.maintenanceLogs.singleOrNull()?.nextServiceDate?.let { d -> d < nextDate } == true }

        rule.onNodeWithText(s.vehicle.complete).performClick()
        rule.awaitState { it.maintenanceLogs.single().isCompleted }
        // The stored record still holds the original date 60 days ahead after completion.
        assertEquals(nextDate, runBlocking { TestSupport.dao.getAllMaintenance().first() }.single().nextServiceDate)
    }

    @Test
    fun scannedPaperGetsTheExpiryDateShownOnIt() {
        rule.openVehicleHub(Vehicle(vehicleNumber = "KHU-4", modelName = "Canter", type = "Truck"))
        rule.onNodeWithText(s.vehicle.paperExpiryUpdate).performClick()
        rule.waitForText(s.vehicle.addPaper)
        rule.onNodeWithText(s.vehicle.addPaper).performClick()
        val paper = File(TestSupport.context.cacheDir, "paper.png").apply {
            // A wide white image with one large black line of text, which gives the scanner a
            // clear date to read.
            val bmp = Bitmap.createBitmap(1200, 240, Bitmap.Config.ARGB_8888)
            Canvas(bmp).apply {
                drawColor(Color.WHITE)
                drawText("Expiry: 15/08/2027", 40f, 150f, Paint().apply { color = Color.BLACK; textSize = 90f; isAntiAlias = true })
            }
            outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        rule.onNodeWithText(s.features.scanBtn).performClick()
        // The picker is answered with the drawn file, standing in for a user's choice.
        rule.answerImagePicker(paper)

        // Waits up to 60 seconds, because recognition runs on the image before the detected date
        // is shown.
        rule.waitForText(s.vehicle.dateDetected, 60_000)
        rule.onNodeWithText("${s.vehicle.dateDetected}: 15/08/2027").assertExists()
        rule.onNodeWithText(s.vehicle.verifyDateNote).assertExists()
        rule.onNodeWithText(s.general.save).performClick()
        // Parsed in the default time zone, so the stored expiry must be local midnight of that
        // day.
        val expiry = SimpleDateFormat("dd/MM/yyyy", Locale.US).parse("15/08/2027")!!.time
        rule.awaitState { it.paperUpdates.singleOrNull()?.expiryDate == expiry }
        // No paper type was picked, and the stored type is expected to be Tax Token.
        assertEquals("Tax Token", state.paperUpdates.single().paperType)
    }
}
