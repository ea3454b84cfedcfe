/*
 * Turns one snapshot of the combined source values into a DataParams and emits it. Each slot is
 * read by position and cast with as?, so a null or wrongly typed value becomes null or a default
 * instead of throwing.
 */
package bd.com.faridaint.mycar.ui.viewmodel

import bd.com.faridaint.mycar.data.model.ExpenseCategory
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.data.model.Vehicle
import kotlinx.coroutines.flow.FlowCollector

// Maps the combined source values (index 3 is unused) into DataParams and emits them
class CarViewModelCombineTransform : suspend (FlowCollector<CarViewModel.DataParams>, Array<Any?>) -> Unit {
    /**
     * values[3] is read by no one, so indices 4 to 15 must stay in step with the source order even
     * though slot 3 carries nothing here.
     */
    override suspend fun invoke(collector: FlowCollector<CarViewModel.DataParams>, values: Array<Any?>) {
        val vNo = values[0] as? String
        // A null or unexpected filter value falls back to THIS_MONTH.
        val filter = values[1] as? FilterRange ?: FilterRange.THIS_MONTH
        val customRange = values[2] as? Pair<Long, Long>
        // If this slot is not a List, the vehicle list is empty, which also leaves the selected
        // vehicle null below.
        val vehicles = values[4] as? List<Vehicle> ?: emptyList()
        val profile = values[5] as? UserProfile
        val categories = values[6] as? List<ExpenseCategory> ?: emptyList()
        val appLock = values[7] as? Boolean ?: false
        val autoStartTracking = values[8] as? Boolean ?: false
        val drivingMode = values[9] as? Boolean ?: false
        val currentSpeed = values[10] as? Float ?: 0.0f
        val todayMileage = values[11] as? Double ?: 0.0
        val isKeepScreenOn = values[12] as? Boolean ?: false
        val userEmail = values[13] as? String
        val isSyncing = values[14] as? Boolean ?: false
        val lastSyncTime = values[15] as? Long ?: 0L
        // Without an explicit vehicle number, the first vehicle is chosen. For example, vNo null
        // with vehicles [A, B] selects A's number, while an empty list leaves the id null.
        val currentFilteredId = vNo ?: vehicles.firstOrNull()?.vehicleNumber
        val currentVehicle = vehicles.find { v -> v.vehicleNumber == currentFilteredId }
        // Total mileage comes only from the selected vehicle, so an id that matches no vehicle
        // gives 0.0.
        val actualTotalMileage = currentVehicle?.totalMileage ?: 0.0
        collector.emit(CarViewModel.DataParams(currentFilteredId, filter, customRange, vehicles, profile, categories, appLock, autoStartTracking, drivingMode, currentSpeed, todayMileage, actualTotalMileage, isKeepScreenOn, userEmail, isSyncing, lastSyncTime))
    }
}
