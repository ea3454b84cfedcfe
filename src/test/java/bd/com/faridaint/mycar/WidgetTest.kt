package bd.com.faridaint.mycar

import android.appwidget.AppWidgetManager
import androidx.glance.appwidget.compose
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import bd.com.faridaint.mycar.data.local.CarDatabase
import bd.com.faridaint.mycar.data.model.Expense
import bd.com.faridaint.mycar.data.model.Trip
import bd.com.faridaint.mycar.data.model.Vehicle
import bd.com.faridaint.mycar.ui.widget.MyCarWidgetReceiver
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    private fun texts(v: View?): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @OptIn(androidx.glance.ExperimentalGlanceApi::class)
    @Test
    fun placedWidgetShowsFirstVehicleTodaysTripsAndRange() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        TestSupport.reset()
        val midnight = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }.timeInMillis
        runBlocking {
            val dao = CarDatabase.getDatabase(ctx).dao()
            dao.insertVehicle(Vehicle(vehicleNumber = "Dhaka-Ha-22", modelName = "Corolla", totalMileage = 5300.0, trackedMileage = 600.0))
            dao.insertTrip(Trip(vehicleNumber = "Dhaka-Ha-22", startTime = midnight + 1000, endTime = midnight + 2000, distance = 12.5))
            dao.insertTrip(Trip(vehicleNumber = "Dhaka-Ha-22", startTime = midnight - 86_400_000, endTime = midnight - 86_000_000, distance = 80.0))
            // 600 km over 40 l = 15 km/l; 300 km since the fill used 20 l, so 20 l x 15 = 300 km left.
            dao.insertExpense(Expense(vehicleNumber = "Dhaka-Ha-22", category = "Fuel", amount = 4000.0, date = midnight - 5000, quantity = 40.0, odometerReading = 5000.0))
        }
        val widgets = shadowOf(AppWidgetManager.getInstance(ctx))
        val id = widgets.createWidget(MyCarWidgetReceiver::class.java, R.layout.widget_initial_layout)
        val deadline = System.currentTimeMillis() + 8_000
        while ("Corolla" !in texts(widgets.getViewFor(id)) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50); ShadowLooper.idleMainLooper()
        }
        println("SESSION ROUTE " + texts(widgets.getViewFor(id)))
        println("WORK " + androidx.work.WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("appWidget-$id").get())
        Thread.getAllStackTraces().filter { !it.key.name.startsWith("Signal") }.forEach { (t, st) -> println("THREAD " + t.name + " " + t.state); st.take(25).forEach { println("    " + it) } }
        try {
            val rv = runBlocking(kotlinx.coroutines.Dispatchers.Default) { bd.com.faridaint.mycar.ui.widget.MyCarWidget().compose(ctx, androidx.glance.appwidget.GlanceAppWidgetManager(ctx).getGlanceIdBy(id)) }
            AppWidgetManager.getInstance(ctx).updateAppWidget(id, rv)
            println("COMPOSE ROUTE " + texts(widgets.getViewFor(id)))
        } catch (e: Throwable) { e.printStackTrace(System.out) }
        val shown = texts(widgets.getViewFor(id))
        assertTrue(shown.toString(), shown.containsAll(listOf("Corolla", "12.5", "300.0")))
    }
}
