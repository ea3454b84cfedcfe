/*
 * Holds the fixed English vehicle type strings, an ordered list of them, and a lookup that maps
 * each one to a Bengali label.
 */
package bd.com.faridaint.mycar.ui.util

object VehicleTypes {
    const val CAR = "Car"
    const val BIKE = "Bike"
    const val MICROBUS = "Microbus"
    const val BUS = "Bus"
    const val TRUCK = "Truck"
    const val COVERED_VAN = "Covered Van"
    const val CNG_AUTO = "CNG / Auto"
    const val OTHERS = "Others"

    /**
     * The list holds all eight constants in declaration order.
     */
    val list = listOf( CAR, BIKE, MICROBUS, BUS, TRUCK, COVERED_VAN, CNG_AUTO, OTHERS )

    /**
     * The match is exact; OTHERS and any unknown string get the final fallback label.
     */
    fun getBengaliName( type: String ): String {
        return when ( type ) {
            CAR -> "কার"
            BIKE -> "বাইক"
            MICROBUS -> "মাইক্রোবাস"
            BUS -> "বাস"
            TRUCK -> "ট্রাক"
            COVERED_VAN -> "কাভার ভ্যান"
            CNG_AUTO -> "সিএনজি / অটো"
            else -> "অন্যান্য"
        }
    }
}
