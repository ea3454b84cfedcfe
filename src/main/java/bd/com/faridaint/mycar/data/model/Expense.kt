/*
 * Records one vehicle expense; title and note default to empty, while quantity and odometerReading
 * default to null.
 */
package bd.com.faridaint.mycar.data.model

data class Expense(
    val expenseId: Long = 0,
    val vehicleNumber: String,
    val title: String = "",
    val category: String,
    val amount: Double,
    val date: Long,
    val note: String = "",
    val quantity: Double? = null,
    val odometerReading: Double? = null
)
