/*
 * Holds one vehicle's identity, classification, mileage counters and optional document image
 * references; every field except vehicleNumber has a default, so a record can start from the
 * number alone.
 */
package bd.com.faridaint.mycar.data.model

data class Vehicle(
    val id: Long = 0,
    val vehicleNumber: String,
    val modelName: String = "",
    val modelYear: String = "",
    val brandName: String = "",
    val type: String = "Car",
    val usageType: String = "Private",
    val fuelType: String = "Octane",
    val totalMileage: Double = 0.0,
    val trackedMileage: Double = 0.0,
    val regFront: String? = null, val regBack: String? = null,
    val taxTokenImg: String? = null, val fitnessImg: String? = null,
    val routePermitImg: String? = null, val insuranceImg: String? = null
)
