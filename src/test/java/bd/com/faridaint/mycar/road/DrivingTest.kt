/*
 * Drives the app's driving mode under Robolectric. Setup stores vehicle DHA-11 and a 60 km/h speed
 * limit. The Start button must ask for TrackingService, and the test then builds and starts that
 * service by hand. It feeds the service simulated GPS fixes or accelerometer events. The tests
 * check the shown speed, how many tones the shadow tone generator played, the trip and mileage
 * written through the DAO, the per-vehicle figure for today, the auto-start setting, and a crash
 * countdown that ends in a dial intent. The freshStart rule (order 0) is applied before the
 * compose rule (order 1) launches MainActivity.
 */
package bd.com.faridaint.mycar.road

import android.Manifest
import android.app.Application
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso
import bd.com.faridaint.mycar.MainActivity
import bd.com.faridaint.mycar.TestSupport
import bd.com.faridaint.mycar.data.local.SecurityManager
import bd.com.faridaint.mycar.data.model.Trip
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.data.model.Vehicle
import bd.com.faridaint.mycar.skipToMainApp
import bd.com.faridaint.mycar.ui.screens.DAY_MS
import bd.com.faridaint.mycar.ui.util.BengaliStrings
import bd.com.faridaint.mycar.ui.util.TrackingService
import bd.com.faridaint.mycar.waitForText
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToneGenerator

@RunWith(RobolectricTestRunner::class)
class DrivingTest {
    @get:Rule(order = 0)
    val fresh = TestSupport.freshStart()
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    private val f = BengaliStrings.features
    private val app get() = TestSupport.context as Application

    /**
     * Runs inside both rules, so MainActivity is already up when the vehicle, profile and
     * permissions are set, before any test taps Start.
     */
    @Before
    fun setUp() {
        runBlocking {
            // The 1000 km starting mileage is the base that the first test checks against 1000 +
            // the trip distance.
            TestSupport.dao.insertVehicle(Vehicle(vehicleNumber = "DHA-11", totalMileage = 1000.0))
            // With a 60 km/h limit, the speeds fed later (36, 90 and 94 km/h) fall on both sides
            // of it.
            TestSupport.dao.upsertProfile(UserProfile(speedLimit = 60))
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
    }

    // Vehicle tab → driving mode → Start; the started service is then run by hand.
    private fun startDriving(): ServiceController<TrackingService> {
        rule.skipToMainApp()
        rule.onNodeWithText(BengaliStrings.vehicle.vehicle).performClick()
        rule.onNodeWithText(f.drivingModeTitle).performClick()
        rule.onNodeWithText(f.start).performClick()
        rule.waitForIdle()
        // Tapping Start only records the start intent in Robolectric; this checks that it named
        // TrackingService.
        assertEquals(TrackingService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        // Each call pops one intent, so looping until null empties the queue. Later checks then
        // see only activities started after this point.
        while (shadowOf(app).nextStartedActivity != null) Unit // drop what start-up launched
        // Builds a separate service instance and runs onCreate, then onStartCommand(flags 0,
        // startId 1). Tests that use it call destroy() on it when done.
        return Robolectric.buildService(TrackingService::class.java).create().startCommand(0, 1)
    }

    // Fixes 0.001° of latitude (about 111 m) and 5 s apart.
    private fun feed(i: Int, speedMs: Float) {
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            // Fix i sits i × 0.001° north of the first. Fixes 0, 1 and 2 therefore span 2 × ≈0.111
            // km ≈ 0.222 km, the distance the first test expects.
            latitude = 23.75 + i * 0.001; longitude = 90.39; time = 1_700_000_000_000 + i * 5000L
            // Speed is in m/s: 10 gives 36 km/h, 25 gives 90 and 26 gives 93.6. Elapsed time steps
            // by 5 s, starting at 5 s.
            elapsedRealtimeNanos = (i + 1) * 5_000_000_000L; speed = speedMs; accuracy = 5f
        }
        // The shadow LocationManager hands the fix to listeners on the GPS provider, which is
        // where the stub fused client registers.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        rule.waitForIdle()
    }

    /**
     * onAllNodesWithText matches the whole text by default, so "36" does not match a node reading
     * "360".
     */
    private fun waitExact(text: String) = rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    // Runs the main looper (the view model's coroutines) until the database holds the result.
    private fun <T : Any> waitFor(read: suspend () -> T?): T {
        // Gives up to 50 rounds of 100 ms of main-looper time, 5 s in all. Each round reads once
        // and returns the first non-null value; otherwise it fails with "not stored".
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            runBlocking { read() }?.let { return it }
        }
        throw AssertionError("not stored")
    }

    @Test
    fun driveStoresTripAndAlertsOnceOverTheLimit() {
        val service = startDriving()
        feed(0, 10f) // 36 km/h, under the 60 limit
        // The speed is shown in whole km/h: 10 m/s × 3.6 = 36.
        waitExact("36")
        // No tone yet, since 36 is below the profile's 60.
        assertEquals(0, ShadowToneGenerator.getPlayedTones().size)
        feed(1, 25f) // 90 km/h: the alert sounds
        waitExact("90")
        // Exactly one tone once a fix goes over the limit.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)
        feed(2, 26f) // still over: no second alert
        // 26 × 3.6 = 93.6, shown rounded as 94.
        waitExact("94")
        // The running distance after three fixes is two gaps of ≈0.111 km, shown as 0.22.
        rule.waitForText("0.22")
        // Checked only after the third fix has been processed, so a second alert would have been
        // counted by now.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)

        // Stop is tapped in the UI and the hand-built service is then destroyed. The trip is read
        // back only after both.
        rule.onNodeWithText(f.stop).performClick()
        service.destroy()
        // singleOrNull stays null until exactly one trip exists, so waitFor keeps idling until the
        // trip is saved. Two trips would also end in "not stored".
        val trip = waitFor { TestSupport.dao.getAllTrips().first().singleOrNull() }
        // 2 × 0.001° of latitude ≈ 2 × 111 m, checked within 5 m.
        assertEquals(0.222, trip.distance, 0.005)
        // The route keeps every fix in order as [lat,lng] pairs.
        assertEquals("[[23.75,90.39],[23.751,90.39],[23.752,90.39]]", trip.routeData)
        // Waits until trackedMileage is above zero, i.e. until the vehicle row has taken the trip
        // in.
        val car = waitFor { TestSupport.dao.getAllVehicles().first().single().takeIf { it.trackedMileage > 0 } }
        // 1000 + 0.222 is shown with one decimal as 1000.2.
        waitExact("${f.total}: 1000.2 ${BengaliStrings.settings.unitKm}")
        rule.onNodeWithText("${f.trip}: 0.22 ${BengaliStrings.settings.unitKm}").assertExists() // the stored trip, counted once
        // Total mileage grows by exactly the stored trip distance. Tracked mileage equals that
        // distance, since it started at zero.
        assertEquals(1000 + trip.distance, car.totalMileage, 1e-6)
        assertEquals(trip.distance, car.trackedMileage, 1e-6)
    }

    @Test
    fun todayIsTheShownVehiclesTripsStoredSinceMidnight() {
        // Three trips: one today for each vehicle, and one for DHA-11 two days back that must be
        // left out of today's figure.
        val now = System.currentTimeMillis()
        runBlocking {
            TestSupport.dao.insertVehicle(Vehicle(vehicleNumber = "SYL-3"))
            TestSupport.dao.insertTrip(Trip(vehicleNumber = "DHA-11", startTime = now, endTime = now, distance = 0.5))
            TestSupport.dao.insertTrip(Trip(vehicleNumber = "DHA-11", startTime = now - 2 * DAY_MS, endTime = now - 2 * DAY_MS, distance = 3.0))
            TestSupport.dao.insertTrip(Trip(vehicleNumber = "SYL-3", startTime = now, endTime = now, distance = 1.25))
        }
        // Home (start-up shows settings while no expense is stored) → pick on the dashboard → driving mode.
        val openDrivingWith = { vNo: String ->
            rule.onNodeWithText(BengaliStrings.general.home).performClick()
            rule.onNodeWithText(BengaliStrings.vehicle.selectVehicle).performClick()
            rule.onNodeWithText(vNo).performClick()
            rule.onNodeWithText(BengaliStrings.vehicle.vehicle).performClick()
            rule.onNodeWithText(f.drivingModeTitle).performClick()
        }
        rule.skipToMainApp()
        openDrivingWith("SYL-3")
        // SYL-3 shows only its own 1.25 km, not DHA-11's 0.5 km.
        waitExact("${f.trip}: 1.25 ${BengaliStrings.settings.unitKm}")
        Espresso.pressBack() // to the vehicle hub
        openDrivingWith("DHA-11")
        // DHA-11 shows 0.50: the 3.0 km trip from two days ago is not added, and the figure is
        // shown with two decimals.
        waitExact("${f.trip}: 0.50 ${BengaliStrings.settings.unitKm}")
    }

    @Test
    fun autoStartSettingStartsDrivingOnLaunch() {
        // Stored before skipToMainApp. The assertion then expects the service to have been
        // requested without any Start tap.
        runBlocking { SecurityManager(TestSupport.context).setAutoStartTrackingEnabled(true) }
        rule.skipToMainApp()
        assertEquals(TrackingService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }

    @Test
    fun impactCountsDownThenDialsTheStoredContact() {
        // The dial intent must carry this stored number.
        runBlocking { SecurityManager(TestSupport.context).setEmergencyContact("01711000000") }
        val sensors = app.getSystemService(SensorManager::class.java)
        // The accelerometer is registered with the shadow SensorManager before the service is
        // created, so it already exists when the service starts.
        val accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accel)
        val service = startDriving()
        // About 1.3 g (a hard brake) is ignored; about 5 g is an impact.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, floatArrayOf(0f, 8f, 9.8f)).build())
        rule.waitForIdle()
        // No crash alert after the milder event: |(0, 8, 9.8)| = √160.04 ≈ 12.65 m/s² ≈ 1.29 g.
        assertEquals(0, rule.onAllNodesWithText(f.crashAlert).fetchSemanticsNodes().size)
        // |(0, 48, 9.8)| = √2400.04 ≈ 49.0 m/s² ≈ 5.0 g, which must raise the alert.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, floatArrayOf(0f, 48f, 9.8f)).build())
        rule.waitForText(f.crashAlert)
        // The countdown runs on the compose test clock: 5 s in, no dial has been started yet.
        rule.mainClock.advanceTimeBy(5_000)
        assertNull(shadowOf(app).nextStartedActivity)
        // By 11 s in total, the countdown must have ended and started the dial.
        rule.mainClock.advanceTimeBy(6_000)
        rule.waitForIdle()
        val dial = shadowOf(app).nextStartedActivity
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:01711000000", dial.dataString)
        service.destroy()
    }
}
