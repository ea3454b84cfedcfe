/*
 * Tracks one vehicle service by last and next date and mileage; omitted mileages and cost are
 * zero.
 */
package bd.com.faridaint.mycar.data.model

data class MaintenanceLog(
    val logId: Long = 0,
    val vehicleNumber: String,
    val serviceName: String,
    val lastServiceDate: Long,
    val nextServiceDate: Long,
    val lastServiceMileage: Int = 0,
    val nextServiceMileage: Int = 0,
    val cost: Double = 0.0,
    val isCompleted: Boolean = false
)
