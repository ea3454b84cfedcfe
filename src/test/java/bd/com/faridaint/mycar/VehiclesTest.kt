/*
 * Compose UI tests for the vehicle tab under Robolectric, together with shared extension helpers.
 * answerImagePicker answers the GetContent launch, carViewModel gets the activity's CarViewModel,
 * and awaitState runs the main looper until DashboardState matches a condition. openVehicleHub
 * stores vehicles and moves to the vehicle hub. The tests fill forms by their Bengali labels, then
 * check both the view model's state and the rows in Room.
 */
package bd.com.faridaint.mycar

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import bd.com.faridaint.mycar.data.model.Expense
import bd.com.faridaint.mycar.data.model.Income
import bd.com.faridaint.mycar.data.model.Vehicle
import bd.com.faridaint.mycar.ui.util.BengaliStrings
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel
import bd.com.faridaint.mycar.ui.viewmodel.DashboardState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Answers the image picker (GetContent) the screen just launched with the given file. */
fun AndroidComposeTestRule<*, MainActivity>.answerImagePicker(file: File) {
    val shadow = shadowOf(activity)
    // Takes only the next started activity, and the assert below makes any other launch fail the
    // test rather than be answered.
    val request = shadow.nextStartedActivityForResult
    assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
    shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    // waitForIdle lets the screen handle the result before the caller's next step.
    waitForIdle()
}

/**
 * The provider is scoped to the activity, so it returns the activity's instance, creating it if
 * absent.
 */
val AndroidComposeTestRule<*, MainActivity>.carViewModel: CarViewModel
    get() = ViewModelProvider(activity)[CarViewModel::class.java]

/** Lets the main looper and Room's threads run until the view model's state meets the condition. */
fun CarViewModel.awaitState(cond: (DashboardState) -> Boolean): DashboardState {
    // 500 tries 20 ms apart, about 10 s plus the looper's own work.
    repeat(500) {
        // Runs the tasks queued on the main looper, where state updates are delivered, before each
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        if (cond(state.value)) return state.value
        Thread.sleep(20)
    }
    // The message carries the last state seen, to show how far it got.
    throw AssertionError("state not reached: ${state.value}")
}

fun AndroidComposeTestRule<*, MainActivity>.awaitState(cond: (DashboardState) -> Boolean) = carViewModel.awaitState(cond)

/** Stores a vehicle, then opens the vehicle tab's hub from a fresh start. */
fun AndroidComposeTestRule<*, MainActivity>.openVehicleHub(vararg vehicles: Vehicle) {
    skipToMainApp()
    // The vehicles are stored only after the main screens are reached.
    runBlocking { vehicles.forEach { TestSupport.dao.insertVehicle(it) } }
    onNodeWithText(BengaliStrings.vehicle.vehicle).performClick()
    waitForText(BengaliStrings.vehicle.myVehicles)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h900dp") // a taller screen; a width qualifier freezes dialogs with text fields (robolectric#8460)
class VehiclesTest {
    @get:Rule(order = 0)
    val fresh = TestSupport.freshStart()
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    private val v = BengaliStrings.vehicle
    private val dao get() = TestSupport.dao

    @Test
    fun registeredVehicleIsListedSelectedAndTapSelectsAnother() {
        // One vehicle is stored beforehand, and a second one is registered through the form.
        rule.openVehicleHub(Vehicle(vehicleNumber = "DHA-1", modelName = "Corolla"))
        rule.onNodeWithText(v.addNewVehicle).performClick()
        rule.onNodeWithText(v.brand).performTextInput("Toyota")
        rule.onNodeWithText(v.model).performTextInput("Premio")
        rule.onNodeWithText(v.year).performTextInput("2018")
        rule.onNodeWithText(v.regNumber).performTextInput("DHA-2")
        // The total field takes the mileage, later checked as totalMileage 42000.0.
        rule.onNodeWithText(BengaliStrings.features.total).performTextInput("42000")
        rule.onNodeWithText(v.complete).performScrollTo().performClick()

        rule.waitForText("Premio")
        rule.onNodeWithText("Corolla").assertExists()
        // A newly registered vehicle becomes the selected one.
        rule.awaitState { it.selectedVehicle == "DHA-2" }
        val stored = runBlocking { dao.getAllVehicles().first() }.single { it.vehicleNumber == "DHA-2" }
        assertEquals(42000.0, stored.totalMileage, 0.0)
        assertEquals("Toyota", stored.brandName)

        // Tapping the older vehicle in the list selects it instead.
        rule.onNodeWithText("Corolla").performClick()
        rule.awaitState { it.selectedVehicle == "DHA-1" }
    }

    @Test
    fun editChangesFieldsAndDeleteRemovesRecords() {
        // totalMileage 1000.0 makes the edit field show "1000.0", which is matched below.
        rule.openVehicleHub(Vehicle(vehicleNumber = "CTG-7", modelName = "Hiace", type = "Microbus", totalMileage = 1000.0))
        runBlocking {
            // One income and one expense row for the vehicle, which deleting it must remove.
            dao.insertIncome(Income(vehicleNumber = "CTG-7", fromLocation = "A", toLocation = "B", fareAmount = 500.0, date = System.currentTimeMillis()))
            dao.insertExpense(Expense(vehicleNumber = "CTG-7", category = "Fuel", amount = 300.0, date = System.currentTimeMillis()))
        }
        rule.onNodeWithText(v.allVehicles).performClick()
        rule.waitForText("Hiace")

        rule.onNodeWithContentDescription(BengaliStrings.general.edit).performClick()
        rule.onNodeWithText(v.model).performTextReplacement("Noah")
        // Opens the fuel choice at its current value, then picks the option stored as "Diesel".
        rule.onNodeWithText("অকটেন").performClick()
        rule.onNodeWithText("ডিজেল").performClick()
        rule.onNodeWithText("1000.0").performTextReplacement("1500")
        rule.onNodeWithText(BengaliStrings.general.save).performClick()
        rule.waitForText("Noah")
        val edited = runBlocking { dao.getAllVehicles().first() }.single()
        // The type was not edited and must stay "Microbus".
        assertEquals(listOf("Noah", "Diesel", "Microbus"), listOf(edited.modelName, edited.fuelType, edited.type))
        assertEquals(1500.0, edited.totalMileage, 0.0)

        rule.onNodeWithContentDescription(BengaliStrings.general.delete).performClick()
        // The second Delete confirms the first.
        rule.onNodeWithText(BengaliStrings.general.delete).performClick()
        rule.awaitState { it.vehicles.isEmpty() }
        runBlocking {
            // Deleting a vehicle also removes its income and expense records.
            assertTrue(dao.getAllIncome().first().isEmpty())
            assertTrue(dao.getAllExpenses().first().isEmpty())
        }
    }

    @Test
    fun documentImageIsCroppedAndStored() {
        rule.openVehicleHub(Vehicle(vehicleNumber = "SYL-3", modelName = "Axio"))
        rule.onNodeWithText(v.allVehicles).performClick()
        rule.waitForText("Axio")
        rule.onNodeWithText(v.viewFront).performClick()
        val picture = File(TestSupport.context.cacheDir, "token.png").apply {
            // An 800x400 image has a 2:1 ratio, so the 1.6 ratio checked at the end comes from the
            // crop, not the source.
            val bmp = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.BLUE) }
            outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val set = "সেট করুন"

        // Close leaves the document as it was.
        rule.onNodeWithText(v.taxToken).performClick()
        rule.answerImagePicker(picture)
        rule.onNodeWithText(set).assertExists()
        rule.onNodeWithText("অংশটি বক্সের মাঝে আনুন এবং জুম করুন").assertExists()
        // While the crop screen is shown, the document view's label is gone.
        rule.onNodeWithText(v.viewFront).assertDoesNotExist()
        rule.onNode(hasClickAction() and !hasText(set)).performClick() // the Close button
        rule.waitForText(v.taxToken)
        // Closing stores nothing, so taxTokenImg stays null.
        assertNull(runBlocking { dao.getAllVehicles().first() }.single().taxTokenImg)

        rule.onNodeWithText(v.taxToken).performClick()
        rule.answerImagePicker(picture)
        rule.onNodeWithText(set).performClick()
        rule.waitForText(BengaliStrings.general.update) // the tile now shows the stored image
        val path = runBlocking { dao.getAllVehicles().first() }.single().taxTokenImg!!
        // The cropped image is saved as a .jpg under the app's files directory.
        assertTrue(path.startsWith(TestSupport.context.filesDir.absolutePath) && path.endsWith(".jpg"))
        val saved = File(path).inputStream().use { BitmapFactory.decodeStream(it) }
        // Width over height must be 1.6 within 0.05, e.g. 640x400, unlike the source's 2.0.
        assertEquals(1.6f, saved.width.toFloat() / saved.height, 0.05f)
    }
}
