/*
 * Records one trip of a vehicle with start and end times, distance, optional route data and a
 * note.
 */
package bd.com.faridaint.mycar.data.model

data class Trip(
    val id: Long = 0,
    val vehicleNumber: String,
    val startTime: Long,
    val endTime: Long,
    val distance: Double,
    val routeData: String? = null,
    val note: String = ""
)
