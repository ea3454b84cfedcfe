/*
 * Records a fare earned between two locations for a vehicle; routeData defaults to null.
 */
package bd.com.faridaint.mycar.data.model

data class Income(
    val tripId: Long = 0,
    val vehicleNumber: String,
    val title: String = "",
    val fromLocation: String,
    val toLocation: String,
    val fareAmount: Double,
    val date: Long,
    val note: String = "",
    val routeData: String? = null
)
