package bd.com.faridaint.mycar

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.work.WorkManager
import bd.com.faridaint.mycar.data.local.SecurityManager
import bd.com.faridaint.mycar.data.model.Expense
import bd.com.faridaint.mycar.data.model.Trip
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.data.model.Vehicle
import bd.com.faridaint.mycar.data.remote.RetrofitClient
import bd.com.faridaint.mycar.ui.widget.MyCarWidgetReceiver
import java.time.Duration
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val ctx: Context get() = TestSupport.context
    private val manager get() = AppWidgetManager.getInstance(ctx)

    private fun texts(v: View?): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    // Glance's session runs on the main looper and waits for its frames: run it with its clock.
    private fun awaitWidget(vararg expected: String) {
        var shown = emptyList<String>()
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shown = texts(shadowOf(manager).getViewFor(7))
            if (shown.containsAll(expected.toList())) return
            Thread.sleep(20)
        }
        fail("widget shows $shown")
    }

    @Test
    fun placedWidgetShowsTodaysTripsAndRangeAndIsRefreshedAfterSync() {
        StandInApi.reset()
        val midnight = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }.timeInMillis
        val dao = TestSupport.dao
        runBlocking {
            RetrofitClient.service.register("widget@example.com", "secret", "Widget", "1234")
            SecurityManager(ctx).setLoggedInUser("widget@example.com")
            dao.insertVehicle(Vehicle(vehicleNumber = "Dhaka-Ha-22", modelName = "Corolla", totalMileage = 5300.0, trackedMileage = 600.0))
            dao.insertTrip(Trip(vehicleNumber = "Dhaka-Ha-22", startTime = midnight + 1000, endTime = midnight + 2000, distance = 12.5))
            dao.insertTrip(Trip(vehicleNumber = "Dhaka-Ha-22", startTime = midnight - 86_400_000, endTime = midnight - 86_000_000, distance = 80.0))
            // 600 km on 40 l = 15 km/l; the 300 km since the fill used 20 l, so 20 l x 15 = 300 km left.
            dao.insertExpense(Expense(vehicleNumber = "Dhaka-Ha-22", category = "Fuel", amount = 4000.0, date = midnight - 5000, quantity = 40.0, odometerReading = 5000.0))
        }
        // Placed as a launcher places it: bound to the receiver, which then gets its update broadcast.
        val info = AppWidgetProviderInfo().apply { provider = ComponentName(ctx, MyCarWidgetReceiver::class.java); initialLayout = R.layout.widget_initial_layout; minWidth = 180; minHeight = 110 }
        shadowOf(manager).addBoundWidget(7, info)
        ctx.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7)))
        // Today's trip only (12.5, not 92.5), and the fuel range.
        awaitWidget("Corolla", "12.5", "300.0")

        // Glance keeps that render's session open for 45 s and reads the data once per session; it
        // is ended here, as its time running out would. Then a trip is recorded, and the app's
        // start-up sync refreshes the widget.
        WorkManager.getInstance(ctx).cancelUniqueWork("appWidget-7").result.get()
        runBlocking { dao.insertTrip(Trip(vehicleNumber = "Dhaka-Ha-22", startTime = midnight + 3000, endTime = midnight + 4000, distance = 5.0)) }
        ActivityScenario.launch(MainActivity::class.java).use { awaitWidget("Corolla", "17.5") }

        // In miles mode both figures are converted: 17.5 km is 10.9 miles and 300 km is 186.4.
        WorkManager.getInstance(ctx).cancelUniqueWork("appWidget-7").result.get()
        runBlocking { dao.upsertProfile(UserProfile(preferredCurrency = "$", distanceUnit = "Miles")) }
        ctx.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7)))
        awaitWidget("10.9", "186.4", "Miles")
        WorkManager.getInstance(ctx).cancelUniqueWork("appWidget-7").result.get() // no session outlives the test
    }
}
