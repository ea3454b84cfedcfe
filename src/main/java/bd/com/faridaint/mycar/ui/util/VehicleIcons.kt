/*
 * Maps a vehicle type string to a Material icon by exact, case-sensitive match against the
 * VehicleTypes constants. Any other value, including OTHERS, falls back to the Category icon.
 */
package bd.com.faridaint.mycar.ui.util

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AirportShuttle
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.DirectionsBus
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.ElectricRickshaw
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.TwoWheeler
import androidx.compose.ui.graphics.vector.ImageVector

fun getVehicleIcon( type: String ): ImageVector {
    return when ( type ) {
        VehicleTypes.CAR -> Icons.Default.DirectionsCar
        VehicleTypes.BIKE -> Icons.Default.TwoWheeler
        VehicleTypes.MICROBUS -> Icons.Default.AirportShuttle
        VehicleTypes.BUS -> Icons.Default.DirectionsBus
        // Truck and covered van share one icon.
        VehicleTypes.TRUCK, VehicleTypes.COVERED_VAN -> Icons.Default.LocalShipping
        VehicleTypes.CNG_AUTO -> Icons.Default.ElectricRickshaw
        else -> Icons.Default.Category
    }
}
