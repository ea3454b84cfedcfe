/*
 * Merges seven data flows into one DashboardState and recomputes every derived figure whenever any
 * source emits. DashboardCombinedFlow implements Flow by handing collection to kotlinx combine
 * over the supplied array. CarViewModel supplies the monthly chart data, and DataParams supplies
 * the vehicle list and the settings copied unchanged into the state. Counts that depend on the
 * time are measured against the clock at each recomputation, so they only change when some source
 * emits.
 */
package bd.com.faridaint.mycar.ui.viewmodel

import bd.com.faridaint.mycar.data.model.Expense
import bd.com.faridaint.mycar.data.model.Income
import bd.com.faridaint.mycar.data.model.MaintenanceLog
import bd.com.faridaint.mycar.data.model.PaperUpdate
import bd.com.faridaint.mycar.data.model.Trip
import bd.com.faridaint.mycar.ui.util.bengaliStrings
import bd.com.faridaint.mycar.ui.util.englishStrings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlin.math.min
import bd.com.faridaint.mycar.ui.screens.DAY_MS

/**
 * vNo is matched against vehicleNumber in params.allVehicles. With no match, mileage is 0, so cost
 * per km and the daily average are 0, and no maintenance forecast is made.
 */
class DashboardCombinedFlow(
    val flows: Array<Flow<*>>,
    val viewModel: CarViewModel,
    val params: CarViewModel.DataParams,
    val vNo: String
) : Flow<DashboardState> {
    /**
     * Each collection starts a new combine, which emits nothing until every source flow has
     * emitted at least once.
     */
    override suspend fun collect(collector: FlowCollector<DashboardState>) {
        // Values are read by position, so flows must hold at least seven flows in this order:
        // incomes, expenses, maintenance, papers, trips, chart incomes, chart expenses. A
        // value that is not a List becomes an empty list, but element types are not checked here.
        combine(
            *flows,
            transform = { values ->
                val incomes = values[0] as? List<Income> ?: emptyList()
                val expenses = values[1] as? List<Expense> ?: emptyList()
                val maintenance = values[2] as? List<MaintenanceLog> ?: emptyList()
                val papers = values[3] as? List<PaperUpdate> ?: emptyList()
                val trips = values[4] as? List<Trip> ?: emptyList()
                val chartIncomes = values[5] as? List<Income> ?: emptyList()
                val chartExpenses = values[6] as? List<Expense> ?: emptyList()

                val tIncome = incomes.sumOf { it.fareAmount }
                val tExpense = expenses.sumOf { it.amount }
                val tMaintenance = maintenance.sumOf { it.cost }
                
                val now = System.currentTimeMillis()
                val dueSoon = maintenance.count { (it.nextServiceDate - now) < (7 * DAY_MS) }
                val expiring = papers.count { (it.expiryDate - now) < (15 * DAY_MS) }

                val chartData = viewModel.calculateMonthlyChartData(chartIncomes, chartExpenses, maintenance)
                
                val vehicle = params.allVehicles.find { it.vehicleNumber == vNo }
                val mileage = vehicle?.trackedMileage ?: 0.0
                val costPerKm = if (mileage > 0) (tExpense + tMaintenance) / mileage else 0.0

                val fuelLogs = chartExpenses.filter { it.category == "Fuel" && (it.quantity ?: 0.0) > 0 }
                val totalFuel = fuelLogs.sumOf { it.quantity ?: 0.0 }
                val sortedOdomFuel = fuelLogs.filter { it.odometerReading != null }.sortedBy { it.date }
                val avgMileageReal = if (sortedOdomFuel.size >= 2) {
                    // This is the distance between the earliest and the latest fill that both have
                    // odometer readings, ordered by date.
                    val dist = (sortedOdomFuel.last().odometerReading ?: 0.0) - (sortedOdomFuel.first().odometerReading ?: 0.0)
                    // The first fill is counted and the last is not, because the last fill's fuel
                    // has not been driven yet. Example: 40 at odometer 1000, then 30 at 1400,
                    // gives 400 / 40 = 10.
                    val totalFuelInPeriod = fuelLogs.filter { it.date >= sortedOdomFuel.first().date && it.date < sortedOdomFuel.last().date }.sumOf { it.quantity ?: 0.0 }
                    // If both readings share a date, the date window is empty and the sum is 0.
                    // The code then falls back to tracked mileage divided by all fuel.
                    if (totalFuelInPeriod > 0) dist / totalFuelInPeriod else if (totalFuel > 0) mileage / totalFuel else 0.0
                } else {
                    // With fewer than two fills that have odometer readings, efficiency is tracked
                    // mileage over total fuel. Example: 300 / 20 = 15.
                    if (totalFuel > 0) mileage / totalFuel else 0.0
                }

                // Forecasting Logic
                val oldestTx = chartIncomes.minOfOrNull { it.date } ?: System.currentTimeMillis()
                val fuelOldest = chartExpenses.minOfOrNull { it.date } ?: System.currentTimeMillis()
                val startTrackingTime = min(oldestTx, fuelOldest)
                val days = ((System.currentTimeMillis() - startTrackingTime) / DAY_MS).coerceAtLeast(1)
                val dailyAvg = mileage / days

                val forecastedMaintenance = maintenance.map { log ->
                    if (vehicle != null && log.nextServiceMileage > log.lastServiceMileage && dailyAvg > 0) {
                        // Remaining distance uses totalMileage, while dailyAvg comes from
                        // trackedMileage.
                        val remainingKm = log.nextServiceMileage - vehicle.totalMileage
                        if (remainingKm > 0) {
                            // Example: next service at 15000, total 14500, dailyAvg 50, gives 10
                            // days. toLong drops any fraction of a day.
                            val daysLeft = (remainingKm / dailyAvg).toLong()
                            val forecastMillis = System.currentTimeMillis() + (daysLeft * DAY_MS)
                            // Only nextServiceDate changes, and only in the list put into the
                            // state. dueSoon and the overdue penalty were computed from the
                            // unforecast logs.
                            log.copy(nextServiceDate = forecastMillis)
                        } else log
                    } else log
                }

                // Health Score Logic
                var score = 100
                // 20 points for expired papers
                val expiredPapersCount = papers.count { it.expiryDate < now }
                score -= (expiredPapersCount * 20)
                
                // 15 points for overdue maintenance
                val overdueMaintenanceCount = maintenance.count { it.nextServiceDate < now }
                score -= (overdueMaintenanceCount * 15)
                
                // 10 points for poor mileage
                if (avgMileageReal > 0 && avgMileageReal < 10.0) score -= 10
                
                val finalHealthScore = score.coerceIn(0, 100)

                // Smart Refueling Alert Logic
                val lastFuel = fuelLogs.maxByOrNull { it.date }
                var fuelRange = 0.0
                var remainingFuel = 0.0
                if (lastFuel != null && avgMileageReal > 0) {
                    // Example for the range estimate: last fill 30 at odometer 12000, current
                    // 12150, efficiency 15. That uses 10, leaves 20, and gives a range of 300.
                    val odometerAtLastFuel = lastFuel.odometerReading ?: 0.0
                    val currentOdometer = vehicle?.totalMileage ?: 0.0
                    // A missing or zero odometer reading on the last fill counts as no distance
                    // driven, so the whole fill quantity is treated as remaining.
                    val distanceSinceLastFuel = if (odometerAtLastFuel > 0) currentOdometer - odometerAtLastFuel else 0.0
                    
                    // If the current odometer is behind the last fill's reading, the distance is
                    // negative. This step is then skipped, and range and remaining fuel stay 0.
                    if (distanceSinceLastFuel >= 0) {
                        val fuelConsumed = distanceSinceLastFuel / avgMileageReal
                        val initialQuantity = lastFuel.quantity ?: 0.0
                        // Consumption beyond the filled quantity is clamped so the remaining fuel
                        // never goes negative.
                        remainingFuel = (initialQuantity - fuelConsumed).coerceAtLeast(0.0)
                        fuelRange = remainingFuel * avgMileageReal
                    }
                }

                // AI Insights Logic
                val aiInsights = buildString {
                    // The string set is chosen from the profile's preferred currency. Any other
                    // currency, or no profile, selects englishStrings.
                    val strings = if(params.profile?.preferredCurrency == "৳") bengaliStrings else englishStrings
                    // No efficiency line is added when efficiency is 0, for example when there are
                    // no fuel logs with a quantity.
                    if (avgMileageReal > 0) {
                        if (avgMileageReal < 12) append(strings.features.effPoor)
                        else append(strings.features.effGood)
                    }
                    // This only runs when income is above zero, so an empty income list never adds
                    // this line. If nothing at all was appended, takeIf makes aiInsight null.
                    if (tExpense > tIncome && tIncome > 0) {
                        append("\n${strings.features.effExcellent}")
                    }
                }.takeIf { it.isNotEmpty() }

                DashboardState(
                    vehicles = params.allVehicles,
                    selectedVehicle = vNo,
                    filter = params.filter,
                    customDateRange = params.customRange,
                    totalIncome = tIncome,
                    totalExpense = tExpense,
                    totalMaintenanceCost = tMaintenance,
                    netProfit = tIncome - tExpense,
                    incomeList = incomes,
                    expenseList = expenses,
                    maintenanceLogs = forecastedMaintenance,
                    paperUpdates = papers,
                    profile = params.profile,
                    categories = params.categories,
                    notificationCount = dueSoon + expiring,
                    isAppLockEnabled = params.isAppLockEnabled,
                    isDrivingModeActive = params.isDrivingModeActive,
                    currentSpeed = params.currentSpeed,
                    todayMileage = params.todayMileage,
                    totalMileage = params.totalMileage,
                    costPerUnit = costPerKm,
                    avgDailyMileage = dailyAvg,
                    fuelEfficiency = avgMileageReal,
                    chartData = chartData,
                    aiInsight = aiInsights,
                    isKeepScreenOn = params.isKeepScreenOn,
                    userEmail = params.userEmail,
                    healthScore = finalHealthScore,
                    isAutoStartTrackingEnabled = params.isAutoStartTrackingEnabled,
                    tripList = trips,
                    estimatedRange = fuelRange,
                    remainingFuel = remainingFuel,
                    isSyncing = params.isSyncing,
                    lastSyncTime = params.lastSyncTime
                )
            }
        ).collect(collector)
    }
}
