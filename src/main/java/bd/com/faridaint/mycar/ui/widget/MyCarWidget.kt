/*
 * Builds a home-screen widget that shows the first stored vehicle's distance driven today and an
 * estimate of how far its remaining fuel will go. provideGlance reads the profile, vehicles,
 * expenses and trips from the local database, taking the first emission of each flow, and computes
 * both figures in kilometres. It then passes them to WidgetContent, which converts them to miles
 * if needed and lays them out in two StatItem columns. The language follows the profile's currency
 * symbol: the taka sign selects Bengali strings, and formatValue then writes Bengali digits.
 */
package bd.com.faridaint.mycar.ui.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.background
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.color.ColorProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import bd.com.faridaint.mycar.R
import bd.com.faridaint.mycar.data.local.CarDatabase
import bd.com.faridaint.mycar.ui.screens.MILES_PER_KM
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.util.getBengaliStrings
import bd.com.faridaint.mycar.ui.util.getEnglishStrings
import java.util.Calendar
import kotlinx.coroutines.flow.first

class MyCarWidget : GlanceAppWidget() {

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val dao = CarDatabase.getDatabase(context).dao()
        
        // Get Profile and Strings
        val profile = dao.getProfile().first()
        // Only the "৳" currency selects Bengali. A null profile falls back to English text and the
        // "KM" unit.
        val isBengali = profile?.preferredCurrency == "৳"
        val strings = if (isBengali) getBengaliStrings() else getEnglishStrings()
        val unit = profile?.distanceUnit ?: "KM"

        // Get Primary Vehicle
        val vehicles = dao.getAllVehicles().first()
        // The first vehicle in the returned list is treated as primary. With no vehicle, both
        // figures stay 0.0 and the header shows the noVehicle string.
        val primaryVehicle = vehicles.firstOrNull()

        // Calculate Daily Mileage and Estimated Range
        var todayMileage = 0.0
        var estimatedRemainingKm = 0.0

        if (primaryVehicle != null) {
            val vNo = primaryVehicle.vehicleNumber
            
            val allExpenses = dao.getExpensesByVehicle(vNo, 0, Long.MAX_VALUE).first()
            // Only fuel expenses with a positive quantity are kept, so the later non-null
            // assertions on quantity hold for every element of this list.
            val fuelExpenses = allExpenses.filter { it.category == "Fuel" && (it.quantity ?: 0.0) > 0.0 }

            // Calculate Efficiency
            val totalMileage = primaryVehicle.trackedMileage
            val totalFuel = fuelExpenses.sumOf { it.quantity!! }
            // Efficiency is tracked distance per unit of fuel across all kept fills. For example,
            // 600 km over 50 units gives 12.0. With no fuel recorded it is 0.0, and the range
            // stays 0.0.
            val efficiency = if (totalFuel > 0) totalMileage / totalFuel else 0.0

            // Calculate Estimated Range
            val lastFill = fuelExpenses.maxByOrNull { it.date }
            // The fill with the latest date is taken as the point at which the tank was last
            // topped up.
            if (lastFill != null && efficiency > 0.0) {
                val fillOdo = lastFill.odometerReading ?: 0.0
                // If odo is 0 or missing, no distance since the fill is assumed
                val distanceSinceFill = if (fillOdo > 0) primaryVehicle.totalMileage - fillOdo else 0.0
                
                // A negative distance, where the vehicle's total mileage is below the fill's
                // odometer reading, skips the estimate and leaves the range at 0.0.
                if (distanceSinceFill >= 0) {
                    val fuelInTank = lastFill.quantity!!
                    val fuelUsed = distanceSinceFill / efficiency
                    // The fill's quantity is treated as a full tank. For example, 40 units at
                    // efficiency 12 with 120 km driven uses 10 units, leaves 30, and gives a range
                    // of 360 km. Clamping stops the range from going negative once the estimated
                    // use exceeds the fill.
                    val fuelRemaining = (fuelInTank - fuelUsed).coerceAtLeast(0.0)
                    estimatedRemainingKm = fuelRemaining * efficiency
                }
            }

            // The current time is truncated to local midnight, so only trips from the start of
            // today onward are summed into todayMileage.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val startOfDay = calendar.timeInMillis

            val trips = dao.getTripsByVehicle(vNo, startOfDay, Long.MAX_VALUE).first()
            todayMileage = trips.sumOf { it.distance }
        }

        // Everything shown is computed before this call. The content renders the values captured
        // here and does not observe later database changes.
        provideContent {
            GlanceTheme {
                WidgetContent(
                    primaryVehicle?.modelName ?: strings.vehicle.noVehicle,
                    todayMileage,
                    estimatedRemainingKm,
                    unit,
                    isBengali,
                    strings
                )
            }
        }
    }

    @Composable
    private fun WidgetContent(
        vehicleName: String, 
        mileage: Double,
        range: Double,
        unit: String,
        isBengali: Boolean,
        strings: AppStrings
    ) {
        // Distances are stored in kilometres; in miles mode both figures are converted and
        // labelled in miles.
        val miles = unit == "Miles"
        // The same factor scales both the daily mileage and the range at display time, so the
        // stored kilometre values are never altered.
        val factor = if (miles) MILES_PER_KM else 1.0
        // In miles mode the label comes from the strings object. Otherwise it is a fixed kilometre
        // abbreviation chosen by language.
        val unitLabel = if (miles) strings.settings.unitMile else if (isBengali) "কি.মি." else "km"
        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(Color(0xFF006B3C))
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.Start
        ) {
            // Header: Logo + Name
            Row(
                modifier = GlanceModifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The app's launcher foreground icon is used as a decorative 24dp logo with no
                // content description.
                Image(
                    provider = ImageProvider(R.drawable.ic_launcher_foreground),
                    contentDescription = null,
                    modifier = GlanceModifier.size(24.dp)
                )
                Spacer(modifier = GlanceModifier.width(8.dp))
                Text(
                    text = vehicleName,
                    style = TextStyle(
                        color = ColorProvider(Color.White, Color.White),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    maxLines = 1
                )
            }

            // Both stat columns use defaultWeight, so they split the row's width equally.
            Spacer(modifier = GlanceModifier.height(12.dp))

            // Stats Row
            Row(
                modifier = GlanceModifier.fillMaxWidth()
            ) {
                // Daily Mileage
                StatItem(
                    label = strings.features.trip,
                    value = formatValue(mileage * factor, isBengali),
                    unit = unitLabel,
                    modifier = GlanceModifier.defaultWeight()
                )

                // Range
                StatItem(
                    label = strings.features.rangeIndicator,
                    value = formatValue(range * factor, isBengali),
                    unit = unitLabel,
                    modifier = GlanceModifier.defaultWeight()
                )
            }
        }
    }

    @Composable
    private fun StatItem(label: String, value: String, unit: String, modifier: GlanceModifier) {
        // The caller's modifier carries the weight. The column stacks a dimmed label above the
        // value, and the small unit text sits bottom-aligned beside the value.
        Column(modifier = modifier) {
            Text(
                text = label,
                style = TextStyle(
                    color = ColorProvider(Color.White.copy(alpha = 0.7f), Color.White.copy(alpha = 0.7f)),
                    fontSize = 10.sp
                )
            )
            Row(verticalAlignment = Alignment.Bottom) {
                Text(
                    text = value,
                    style = TextStyle(
                        color = ColorProvider(Color.White, Color.White),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                Spacer(modifier = GlanceModifier.width(2.dp))
                Text(
                    text = unit,
                    style = TextStyle(
                        color = ColorProvider(Color.White.copy(alpha = 0.8f), Color.White.copy(alpha = 0.8f)),
                        fontSize = 9.sp
                    )
                )
            }
        }
    }

    // Helper for Bengali Numerals
    private fun formatValue(value: Double, isBengali: Boolean): String {
        // Values are rounded to one decimal place, e.g. 359.96 becomes "360.0", and English output
        // is returned as is.
        val formatted = String.format("%.1f", value)
        if (!isBengali) return formatted
        val bengaliDigits = charArrayOf('০', '১', '২', '৩', '৪', '৫', '৬', '৭', '৮', '৯')
        val asciiDigits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')
        var res = formatted
        // Each ASCII digit is replaced by the Bengali digit at the same index, while the decimal
        // separator is left untouched. For example, "12.5" becomes "১২.৫".
        for (i in 0..9) res = res.replace(asciiDigits[i], bengaliDigits[i])
        return res
    }
}
