/*
 * Bundles six label strings into one immutable value with generated equality.
 */
package bd.com.faridaint.mycar.ui.util

data class RecoveryStrings(
    val emergencyRecovery: String,
    val crashTitle: String,
    val repairTab: String,
    val backupTab: String,
    val resetTab: String,
    val targetVehicle: String
)
