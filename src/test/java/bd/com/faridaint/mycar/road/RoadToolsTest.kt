/*
 * Taps through the app's road tools under Robolectric and checks what Android was asked to do. It
 * reads the intents recorded by the shadow Application (navigation, map search, dialer and PDF
 * viewer), the latest toast, the profile row in the DAO, and the PDF written to the app's
 * documents directory. Each test starts from the freshStart rule, which is applied before the
 * compose rule launches MainActivity. Each test then calls skipToMainApp before reaching a screen
 * through open().
 */
package bd.com.faridaint.mycar.road

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Environment
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import bd.com.faridaint.mycar.MainActivity
import bd.com.faridaint.mycar.TestSupport
import bd.com.faridaint.mycar.awaitState
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.data.model.Vehicle
import bd.com.faridaint.mycar.skipToMainApp
import bd.com.faridaint.mycar.ui.util.BengaliStrings
import bd.com.faridaint.mycar.waitForText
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RoadToolsTest {
    @get:Rule(order = 0)
    val fresh = TestSupport.freshStart()
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    private val s = BengaliStrings
    private val app get() = TestSupport.context as Application

    /**
     * Clicks the tab, then scrolls the item into view before clicking it, so items below the
     * visible part of a scrolling list can still be reached. It waits for idle so the next lookup
     * sees the new screen.
     */
    private fun open(tab: String, item: String) {
        rule.onNodeWithText(tab).performClick()
        rule.onNodeWithText(item).performScrollTo().performClick()
        rule.waitForIdle()
    }

    /**
     * Pops the oldest unread started-activity intent, or returns null when none remain. Each
     * intent is returned only once.
     */
    private fun nextIntent(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun goNavigatesOnlyToATypedPlace() {
        rule.skipToMainApp()
        open(s.vehicle.vehicle, s.features.navDest)
        // Empties the queue, so assertNull below sees only what the Go tap started.
        while (nextIntent() != null) Unit // drop what start-up launched
        rule.onNodeWithText(s.features.btnNavigate).performClick()
        // With no place typed, the required message shows and no navigation intent is started.
        rule.waitForText(s.auth.required)
        assertNull(nextIntent())

        rule.onNodeWithText(s.features.searchPlace).performTextInput("Kawran Bazar")
        rule.onNodeWithText(s.features.btnNavigate).performClick()
        val nav = nextIntent()!!
        assertEquals(Intent.ACTION_VIEW, nav.action)
        // The typed place is percent-encoded into the navigation URI, so the space becomes %20.
        assertEquals("google.navigation:q=Kawran%20Bazar", nav.dataString)
    }

    @Test
    fun nearbyAndSosOpenMapSearchAndDialer() {
        rule.skipToMainApp()
        open(s.general.home, s.features.tabPlaces)
        rule.onNodeWithText(s.features.btnNearHospital).performClick()
        // A geo: URI with point 0,0 and the search term in q.
        assertEquals("geo:0,0?q=hospital", nextIntent()!!.dataString)

        // Back out of the places screen before opening SOS from home.
        Espresso.pressBack()
        open(s.general.home, s.features.tabSOS)
        // Tapping the shown 999 must open the dialer with it.
        rule.onNodeWithText("999").performClick()
        val dial = nextIntent()!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:999", dial.dataString)
    }

    @Test
    fun parkingSpotIsTakenFromTheCurrentFixAndReleased() {
        // Permission and a GPS fix are in place before the app starts, so a last known location
        // already exists when Mark spot is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 23.7806; longitude = 90.4193; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(here)
        rule.skipToMainApp()
        open(s.general.home, s.features.tabTools)
        rule.onNodeWithText(s.features.emptyParkingMsg).assertExists()

        rule.onNodeWithText(s.features.markSpot).performClick()
        // The coordinates are shown to five decimals.
        rule.waitForText("23.78060, 90.41930")
        // The profile row holds the fix's exact coordinates.
        val profile = runBlocking { TestSupport.dao.getProfile().first() }!!
        assertEquals(23.7806, profile.parkingLat, 1e-9)
        assertEquals(90.4193, profile.parkingLng, 1e-9)
        assertEquals(s.features.spotSaved, ShadowToast.getTextOfLatestToast())

        rule.onNodeWithText(s.features.clearSpot).performClick()
        rule.waitForText(s.features.emptyParkingMsg)
        // Clearing the spot stores a latitude of exactly 0.0 (delta 0).
        assertEquals(0.0, runBlocking { TestSupport.dao.getProfile().first() }!!.parkingLat, 0.0)
    }

    @Test
    fun lockerPdfHoldsTheOwnerAndTheSelectedVehicleAndIsOpened() {
        rule.skipToMainApp()
        // The data is inserted after the app is up, so awaitState waits until the app's state has
        // DHA-7 selected and the owner's name loaded before exporting.
        runBlocking {
            TestSupport.dao.upsertProfile(UserProfile(name = "Rahim Uddin"))
            TestSupport.dao.insertVehicle(Vehicle(vehicleNumber = "DHA-7", brandName = "Toyota", modelName = "Axio"))
        }
        rule.awaitState { it.selectedVehicle == "DHA-7" && it.profile?.name == "Rahim Uddin" }
        open(s.general.home, s.features.tabTools)
        while (nextIntent() != null) Unit
        rule.onNodeWithText(s.features.exportBtn).performScrollTo().performClick()

        val dir = TestSupport.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
        // Exactly one export must start with MyCar_Locker_. Latin-1 maps each byte to one char, so
        // PDF operators can be searched as strings.
        val pdf = dir.listFiles()!!.single { it.name.startsWith("MyCar_Locker_") }.readBytes().toString(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF-"))
        // Owner, brand plus model, and registration appear as text-show operators. The shadow PDF
        // back end writes one for each drawText.
        assertTrue(listOf("(Owner: Rahim Uddin) Tj", "(Vehicle: Toyota Axio) Tj", "(Reg No: DHA-7) Tj").all { it in pdf })
        val viewer = nextIntent()!!
        // The written file is then handed to a viewer as ACTION_VIEW with type application/pdf.
        assertEquals(Intent.ACTION_VIEW to "application/pdf", viewer.action to viewer.type)
    }
}
