/*
 * Holds one immutable snapshot of everything the dashboard shows: the vehicle list and selection,
 * the date filter, money totals and the records behind them, profile and settings flags, driving
 * and mileage figures, chart rows, and sync status. Every property has a default, so
 * DashboardState() stands for the state before any data arrives.
 */
package bd.com.faridaint.mycar.ui.viewmodel

import bd.com.faridaint.mycar.data.model.Expense
import bd.com.faridaint.mycar.data.model.ExpenseCategory
import bd.com.faridaint.mycar.data.model.Income
import bd.com.faridaint.mycar.data.model.MaintenanceLog
import bd.com.faridaint.mycar.data.model.PaperUpdate
import bd.com.faridaint.mycar.data.model.Trip
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.data.model.Vehicle

/**
 * As a data class, a change is made by calling copy with named arguments, which keeps every other
 * field as it was. Equality compares all fields, including list contents. Lists start empty and
 * numbers start at zero, except healthScore, which starts at 100, and fuelStatus, which starts as
 * Normal.
 */
data class DashboardState(
    val vehicles: List<Vehicle> = emptyList(),
    val selectedVehicle: String? = null,
    val filter: FilterRange = FilterRange.THIS_MONTH,
    val customDateRange: Pair<Long, Long>? = null,
    val totalIncome: Double = 0.0,
    val totalExpense: Double = 0.0,
    val totalMaintenanceCost: Double = 0.0,
    val netProfit: Double = 0.0,
    val incomeList: List<Income> = emptyList(),
    val expenseList: List<Expense> = emptyList(),
    val maintenanceLogs: List<MaintenanceLog> = emptyList(),
    val paperUpdates: List<PaperUpdate> = emptyList(),
    val profile: UserProfile? = null,
    val categories: List<ExpenseCategory> = emptyList(),
    val notificationCount: Int = 0,
    val isAppLockEnabled: Boolean = false,
    val isDrivingModeActive: Boolean = false,
    val currentSpeed: Float = 0f,
    val todayMileage: Double = 0.0,
    val totalMileage: Double = 0.0,
    val costPerUnit: Double = 0.0,
    val avgDailyMileage: Double = 0.0,
    val fuelEfficiency: Double = 0.0,
    val chartData: List<MonthlyData> = emptyList(),
    val aiInsight: String? = null,
    val isKeepScreenOn: Boolean = false,
    val userEmail: String? = null,
    val healthScore: Int = 100,
    val fuelStatus: String = "Normal",
    val isAutoStartTrackingEnabled: Boolean = false,
    val tripList: List<Trip> = emptyList(),
    val estimatedRange: Double = 0.0,
    val remainingFuel: Double = 0.0,
    val isSyncing: Boolean = false,
    val lastSyncTime: Long = 0L
)
