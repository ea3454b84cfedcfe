package bd.com.faridaint.mycar.ui.viewmodel

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bd.com.faridaint.mycar.data.local.SecurityManager
import bd.com.faridaint.mycar.data.model.Expense
import bd.com.faridaint.mycar.data.model.ExpenseCategory
import bd.com.faridaint.mycar.data.model.Income
import bd.com.faridaint.mycar.data.model.MaintenanceLog
import bd.com.faridaint.mycar.data.model.PaperUpdate
import bd.com.faridaint.mycar.data.model.Trip
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.data.model.Vehicle
import bd.com.faridaint.mycar.data.remote.AuthResponse
import bd.com.faridaint.mycar.data.remote.FullSyncData
import bd.com.faridaint.mycar.data.remote.RetrofitClient
import bd.com.faridaint.mycar.data.repository.CarRepository
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.util.TrackingService
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import retrofit2.Response

/** Bengali digits (০-৯) as Latin ones; other characters stay. */
internal fun latinDigits(text: String): String = text.map { if (it in '০'..'৯') '0' + (it - '০') else it }.joinToString("")

class CarViewModel(
    val repository: CarRepository,
    val securityManager: SecurityManager,
    context: Context
) : ViewModel() {

    val applicationContext: Context? = context.applicationContext

    // Sources of the dashboard state, in the order CarViewModelCombineTransform reads them.
    val _selectedVehicle = MutableStateFlow<String?>(null)
    val _filter = MutableStateFlow(FilterRange.THIS_MONTH)
    val _customRange = MutableStateFlow<Pair<Long, Long>?>(null)
    val _refreshTrigger = MutableStateFlow(0L)
    val _isDrivingModeActive = MutableStateFlow(false)
    val _currentSpeed = MutableStateFlow(0f)
    // Distance of the drive under way. Today's distance is the shown vehicle's trips stored since
    // local midnight plus that drive.
    private val driveDistanceKm = MutableStateFlow(0.0)
    val _todayMileage: Flow<Double> = combine(_selectedVehicle, repository.getAllVehicles(), _refreshTrigger) { vNo, vehicles, _ -> vNo ?: vehicles.firstOrNull()?.vehicleNumber }
        .flatMapLatest { vNo ->
            val midnight = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
            if (vNo == null) flowOf(0.0) else repository.getFilteredTrips(vNo, midnight, Long.MAX_VALUE).map { trips -> trips.sumOf { it.distance } }
        }.combine(driveDistanceKm) { stored, live -> stored + live }
    val _isKeepScreenOn = MutableStateFlow(false)
    val _isSyncing = MutableStateFlow(false)
    val _lastSyncTime = MutableStateFlow(0L)

    data class DataParams(
        val vNo: String?,
        val filter: FilterRange,
        val customRange: Pair<Long, Long>?,
        val allVehicles: List<Vehicle>,
        val profile: UserProfile?,
        val categories: List<ExpenseCategory>,
        val isAppLockEnabled: Boolean,
        val isAutoStartTrackingEnabled: Boolean,
        val isDrivingModeActive: Boolean,
        val currentSpeed: Float,
        val todayMileage: Double,
        val totalMileage: Double,
        val isKeepScreenOn: Boolean,
        val userEmail: String?,
        val isSyncing: Boolean,
        val lastSyncTime: Long
    )

    // The stored values are read once up front, so the first screen does not flash a default.
    val showOnboarding: StateFlow<Boolean> = securityManager.showOnboarding
        .stateIn(viewModelScope, SharingStarted.Eagerly, runBlocking { securityManager.showOnboarding.first() })
    val loggedInUser: StateFlow<String?> = securityManager.loggedInUser
        .stateIn(viewModelScope, SharingStarted.Eagerly, runBlocking { securityManager.loggedInUser.first() })
    val emergencyContact: StateFlow<String> = securityManager.emergencyContact
        .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    val state: StateFlow<DashboardState> = CarViewModelCombineFlow(
        arrayOf<Flow<*>>(
            _selectedVehicle, _filter, _customRange, _refreshTrigger,
            repository.getAllVehicles(), repository.getProfile(), repository.getCategories(),
            securityManager.isAppLockEnabled, securityManager.isAutoStartTrackingEnabled,
            _isDrivingModeActive, _currentSpeed, _todayMileage, _isKeepScreenOn,
            securityManager.loggedInUser, _isSyncing, _lastSyncTime
        )
    ).transformLatest(CarViewModelFlatMapLatest(this))
        .stateIn(viewModelScope, SharingStarted.Eagerly, DashboardState())

    // Live drive: start time and last fix of the drive in progress.
    private var driveStart = 0L
    private var lastFix: Location? = null

    init {
        viewModelScope.launch {
            if (securityManager.isAutoStartTrackingEnabled.first()) startDriving()
        }
    }

    fun selectVehicle(vNo: String?) { _selectedVehicle.value = vNo }

    fun setFilter(filter: FilterRange) { _filter.value = filter }

    fun setCustomRange(start: Long, end: Long) {
        _customRange.value = start to end
        _filter.value = FilterRange.CUSTOM
    }

    fun refresh() { _refreshTrigger.value = System.currentTimeMillis() }

    fun completeOnboarding() { viewModelScope.launch { securityManager.setOnboardingCompleted() } }

    // ---- Vehicles ----
    fun addVehicle(vehicleNumber: String, modelName: String, modelYear: String, brandName: String, type: String, usageType: String, fuelType: String, mileage: Double) {
        viewModelScope.launch {
            repository.addVehicle(Vehicle(vehicleNumber = vehicleNumber.trim(), modelName = modelName, modelYear = modelYear, brandName = brandName, type = type, usageType = usageType, fuelType = fuelType, totalMileage = mileage))
            _selectedVehicle.value = vehicleNumber.trim()
        }
    }

    fun updateVehicle(vehicle: Vehicle) { viewModelScope.launch { repository.updateVehicle(vehicle) } }

    fun deleteVehicle(vehicle: Vehicle) {
        viewModelScope.launch {
            repository.deleteVehicle(vehicle)
            if (_selectedVehicle.value == vehicle.vehicleNumber) _selectedVehicle.value = null
        }
    }

    fun setDocumentImage(vNo: String?, category: String, side: String, path: String) {
        viewModelScope.launch { updateDocumentImageRecord(vNo, category, side, path) }
    }

    // ---- Income and expense ----
    fun addIncome(vNo: String, title: String, from: String, to: String, amount: Double, date: Long, note: String = "") {
        viewModelScope.launch {
            repository.addIncome(Income(vehicleNumber = vNo, title = title, fromLocation = from, toLocation = to, fareAmount = amount, date = date, note = note))
        }
    }

    fun addExpense(vNo: String, title: String, category: String, amount: Double, date: Long, note: String = "", quantity: Double? = null, odometer: Double? = null) {
        viewModelScope.launch {
            repository.addExpense(Expense(vehicleNumber = vNo, title = title, category = category, amount = amount, date = date, note = note, quantity = quantity, odometerReading = odometer))
        }
    }

    fun updateIncome(income: Income) { viewModelScope.launch { repository.updateIncome(income) } }
    fun updateExpense(expense: Expense) { viewModelScope.launch { repository.updateExpense(expense) } }
    fun deleteIncome(income: Income) { viewModelScope.launch { repository.deleteIncome(income) } }
    fun deleteExpense(expense: Expense) { viewModelScope.launch { repository.deleteExpense(expense) } }

    // ---- Maintenance and papers (insert replaces a row with the same id) ----
    fun saveMaintenance(log: MaintenanceLog) { viewModelScope.launch { repository.addMaintenance(withStoredNextDate(log)) } }

    // The shown logs carry a forecast next date (DashboardCombinedFlow); saving one keeps the
    // stored date unless the owner picked another.
    private suspend fun withStoredNextDate(log: MaintenanceLog): MaintenanceLog {
        val shown = state.value.maintenanceLogs.find { it.logId == log.logId } ?: return log
        if (log.nextServiceDate != shown.nextServiceDate) return log
        val stored = repository.getMaintenance(log.vehicleNumber).first().find { it.logId == log.logId } ?: return log
        return log.copy(nextServiceDate = stored.nextServiceDate)
    }
    fun completeMaintenance(log: MaintenanceLog) { saveMaintenance(log.copy(isCompleted = true)) }
    fun deleteMaintenance(log: MaintenanceLog) { viewModelScope.launch { repository.deleteMaintenance(log) } }
    fun savePaper(paper: PaperUpdate) { viewModelScope.launch { repository.addPaperUpdate(paper) } }
    fun deletePaper(paper: PaperUpdate) { viewModelScope.launch { repository.deletePaper(paper) } }

    // ---- Profile, categories and settings ----
    private suspend fun currentProfile(): UserProfile = repository.getProfile().first() ?: UserProfile()

    fun saveProfile(profile: UserProfile) { viewModelScope.launch { repository.saveProfile(profile) } }

    private fun editProfile(change: (UserProfile) -> UserProfile) {
        viewModelScope.launch { repository.saveProfile(change(currentProfile())) }
    }

    fun updateCurrency(currency: String) = editProfile { it.copy(preferredCurrency = currency) }
    fun updateDistanceUnit(unit: String) = editProfile { it.copy(distanceUnit = unit) }
    fun updateSpeedLimit(limit: Int) = editProfile { it.copy(speedLimit = limit) }
    fun setParkingSpot(lat: Double, lng: Double) = editProfile { it.copy(parkingLat = lat, parkingLng = lng) }

    fun addCategory(name: String) { viewModelScope.launch { repository.addCategory(name) } }
    fun deleteCategory(category: ExpenseCategory) { viewModelScope.launch { repository.deleteCategory(category) } }

    fun setAppLockEnabled(enabled: Boolean) { viewModelScope.launch { securityManager.setAppLockEnabled(enabled) } }
    fun setAutoStartTracking(enabled: Boolean) { viewModelScope.launch { securityManager.setAutoStartTrackingEnabled(enabled) } }
    fun setEmergencyContact(number: String) { viewModelScope.launch { securityManager.setEmergencyContact(number) } }
    fun setKeepScreenOn(on: Boolean) { _isKeepScreenOn.value = on }

    fun clearData() {
        viewModelScope.launch {
            repository.clearData()
            _selectedVehicle.value = null
        }
    }

    // ---- Backup to and restore from a file the owner picked ----
    fun backupTo(uri: Uri, onDone: (Boolean) -> Unit) {
        val ctx = applicationContext ?: return onDone(false)
        viewModelScope.launch {
            val ok = runCatching {
                val json = Gson().toJson(repository.getAllDataForSync(ctx))
                ctx.contentResolver.openOutputStream(uri)!!.use { it.write(json.toByteArray()) }
            }.isSuccess
            onDone(ok)
        }
    }

    fun restoreFrom(uri: Uri, onDone: (Boolean) -> Unit) {
        val ctx = applicationContext ?: return onDone(false)
        viewModelScope.launch {
            val ok = runCatching {
                val json = ctx.contentResolver.openInputStream(uri)!!.use { it.readBytes().decodeToString() }
                repository.restoreFromSync(ctx, Gson().fromJson(json, FullSyncData::class.java))
            }.isSuccess
            refresh()
            onDone(ok)
        }
    }

    // ---- Account and cloud sync ----
    fun login(email: String, password: String, onResult: (Boolean, String) -> Unit) =
        authCall(email, onResult) { RetrofitClient.service.login(email, password) }

    fun register(name: String, email: String, password: String, pin: String, onResult: (Boolean, String) -> Unit) =
        authCall(email, onResult) { RetrofitClient.service.register(email, password, name, pin) }

    fun resetPassword(email: String, pin: String, newPassword: String, onResult: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            val result = runCatching { RetrofitClient.service.resetPassword(email, pin, newPassword) }
            val body = result.getOrNull()?.body()
            onResult(body?.status == "success", body?.message ?: result.exceptionOrNull()?.message ?: "")
        }
    }

    // A successful login or registration stores the email and starts a full sync.
    private fun authCall(email: String, onResult: (Boolean, String) -> Unit, call: suspend () -> Response<AuthResponse>) {
        viewModelScope.launch {
            val result = runCatching { call() }
            val body = result.getOrNull()?.body()
            val ok = body?.status == "success"
            if (ok) {
                securityManager.setLoggedInUser(body?.user_email ?: email)
                performFullSync(true)
            }
            onResult(ok, body?.message ?: result.exceptionOrNull()?.message ?: "")
        }
    }

    fun logout() { viewModelScope.launch { securityManager.setLoggedInUser(null) } }

    fun performFullSync(force: Boolean) {
        viewModelScope.launch {
            val email = securityManager.loggedInUser.first() ?: return@launch
            if (_isSyncing.value) return@launch
            _isSyncing.value = true
            runFullSync(email)
        }
    }

    // ---- Voice entry ----
    fun processVoiceInput(spoken: String, strings: AppStrings, onResult: (String) -> Unit) {
        val vNo = state.value.selectedVehicle ?: return onResult(strings.vehicle.noVehicle)
        val latin = latinDigits(spoken)
        val number = Regex("""\d+([.,]\d+)?""").find(latin)
            ?: return onResult(strings.features.voiceNotFound)
        val amount = number.value.replace(",", ".").toDouble()
        val cleaned = latin.removeRange(number.range).lowercase().trim()
        handleVoiceCommand(cleaned, vNo, amount, onResult)
    }

    // ---- Driving mode ----
    fun startDriving() {
        val ctx = applicationContext ?: return
        if (_isDrivingModeActive.value) return
        driveStart = System.currentTimeMillis()
        driveDistanceKm.value = 0.0
        lastFix = null
        TrackingService.onLocationUpdate = { onLocationUpdate(it) }
        ContextCompat.startForegroundService(ctx, Intent(ctx, TrackingService::class.java))
        _isDrivingModeActive.value = true
    }

    fun onLocationUpdate(location: Location) {
        val previous = lastFix
        lastFix = location
        if (previous != null) {
            val km = previous.distanceTo(location) / 1000.0
            driveDistanceKm.value += km
        }
        val seconds = if (previous != null) (location.time - previous.time) / 1000f else 0f
        _currentSpeed.value = when {
            location.hasSpeed() -> location.speed * 3.6f
            previous != null && seconds > 0 -> previous.distanceTo(location) / seconds * 3.6f
            else -> 0f
        }
    }

    // The trip is stored once the service has stopped and published its route.
    fun stopDriving() {
        val ctx = applicationContext ?: return
        if (!_isDrivingModeActive.value) return
        TrackingService.onLocationUpdate = null
        ctx.stopService(Intent(ctx, TrackingService::class.java))
        _isDrivingModeActive.value = false
        _currentSpeed.value = 0f
        val vNo = state.value.selectedVehicle
        val distance = driveDistanceKm.value
        val start = driveStart
        viewModelScope.launch {
            repeat(50) { if (TrackingService.isRunning) delay(100) }
            driveDistanceKm.value = 0.0 // from here the stored trip counts toward today
            if (vNo == null) return@launch
            repository.addTrip(Trip(vehicleNumber = vNo, startTime = start, endTime = System.currentTimeMillis(), distance = distance, routeData = TrackingService.recordedRoute))
            val vehicle = repository.getAllVehicles().first().find { it.vehicleNumber == vNo } ?: return@launch
            repository.updateVehicle(vehicle.copy(trackedMileage = vehicle.trackedMileage + distance, totalMileage = vehicle.totalMileage + distance))
        }
    }

    // ---- Periods and chart ----
    fun getTimestamps(filter: FilterRange, customRange: Pair<Long, Long>?): Pair<Long, Long> {
        if (filter == FilterRange.CUSTOM && customRange != null) return customRange
        val cal = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        // Every period runs to the end of the current month (or year), so records added later
        // today still fall inside it.
        val end = (cal.clone() as Calendar).apply { add(Calendar.MONTH, 1) }.timeInMillis - 1
        when (filter) {
            FilterRange.M3 -> cal.add(Calendar.MONTH, -2)
            FilterRange.M6 -> cal.add(Calendar.MONTH, -5)
            FilterRange.THIS_YEAR -> {
                cal.set(Calendar.MONTH, Calendar.JANUARY)
                return cal.timeInMillis to (cal.clone() as Calendar).apply { add(Calendar.YEAR, 1) }.timeInMillis - 1
            }
            else -> {}
        }
        return cal.timeInMillis to end
    }

    // One entry per month for the last six months, oldest first.
    fun calculateMonthlyChartData(incomes: List<Income>, expenses: List<Expense>, maintenance: List<MaintenanceLog>): List<MonthlyData> {
        val format = SimpleDateFormat("MMM", Locale.getDefault())
        val monthKey = { time: Long -> Calendar.getInstance().apply { timeInMillis = time }.let { it.get(Calendar.YEAR) * 12 + it.get(Calendar.MONTH) } }
        val now = Calendar.getInstance()
        return (5 downTo 0).map { back ->
            val month = (now.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -back) }
            val key = monthKey(month.timeInMillis)
            MonthlyData(
                monthName = format.format(month.time),
                income = incomes.filter { monthKey(it.date) == key }.sumOf { it.fareAmount },
                expense = expenses.filter { monthKey(it.date) == key }.sumOf { it.amount },
                maintenance = maintenance.filter { monthKey(it.lastServiceDate) == key }.sumOf { it.cost }
            )
        }
    }
}
