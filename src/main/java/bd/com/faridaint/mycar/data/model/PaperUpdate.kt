/*
 * Holds one vehicle paper's type, issue and expiry times, and a completion flag.
 */
package bd.com.faridaint.mycar.data.model

data class PaperUpdate(
    val id: Long = 0,
    val vehicleNumber: String,
    val paperType: String,
    val issueDate: Long,
    val expiryDate: Long,
    val isCompleted: Boolean = false
)
