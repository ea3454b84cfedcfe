/*
 * A sync reply: its status, plus total mileage and message, both nullable.
 */
package bd.com.faridaint.mycar.data.remote

data class SyncResponse(
    val status: String,
    val total_mileage: Double? = null,
    val message: String? = null
)
