package bd.com.faridaint.mycar

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.compose
import bd.com.faridaint.mycar.data.model.Expense
import bd.com.faridaint.mycar.data.model.Trip
import bd.com.faridaint.mycar.data.model.Vehicle
import bd.com.faridaint.mycar.ui.widget.MyCarWidget
import bd.com.faridaint.mycar.ui.widget.MyCarWidgetReceiver
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val ctx: Context get() = TestSupport.context

    private fun texts(v: View?): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @OptIn(ExperimentalGlanceApi::class)
    @Test
    fun placedWidgetShowsFirstVehicleTodaysTripsAndRange() {
        TestSupport.reset()
        val midnight = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }.timeInMillis
        runBlocking {
            val dao = TestSupport.dao
            dao.insertVehicle(Vehicle(vehicleNumber = "Dhaka-Ha-22", modelName = "Corolla", totalMileage = 5300.0, trackedMileage = 600.0))
            dao.insertTrip(Trip(vehicleNumber = "Dhaka-Ha-22", startTime = midnight + 1000, endTime = midnight + 2000, distance = 12.5))
            dao.insertTrip(Trip(vehicleNumber = "Dhaka-Ha-22", startTime = midnight - 86_400_000, endTime = midnight - 86_000_000, distance = 80.0))
            // 600 km on 40 l = 15 km/l; the 300 km since the fill used 20 l, so 20 l x 15 = 300 km left.
            dao.insertExpense(Expense(vehicleNumber = "Dhaka-Ha-22", category = "Fuel", amount = 4000.0, date = midnight - 5000, quantity = 40.0, odometerReading = 5000.0))
        }
        // Placed as a launcher binds it; Glance renders the widget for that id, and the RemoteViews go
        // through AppWidgetManager onto the placed widget's view. (Glance's own update session runs
        // as a WorkManager job, which does not deliver under the test WorkManager.)
        val info = AppWidgetProviderInfo().apply { provider = ComponentName(ctx, MyCarWidgetReceiver::class.java); initialLayout = R.layout.widget_initial_layout; minWidth = 180; minHeight = 110 }
        val manager = AppWidgetManager.getInstance(ctx)
        shadowOf(manager).addBoundWidget(7, info)
        val views = runBlocking(Dispatchers.Default) { withTimeout(20_000) { MyCarWidget().compose(ctx, GlanceAppWidgetManager(ctx).getGlanceIdBy(7)) } }
        manager.updateAppWidget(7, views)
        val shown = texts(shadowOf(manager).getViewFor(7))
        // Today's trip only (12.5, not 92.5), and the fuel range.
        assertTrue(shown.toString(), shown.containsAll(listOf("Corolla", "12.5", "300.0")))
    }
}
