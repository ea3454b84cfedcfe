/*
 * Income, expense and maintenance amounts for one month, labelled by name.
 */
package bd.com.faridaint.mycar.ui.viewmodel

data class MonthlyData(
    val monthName: String,
    val income: Double,
    val expense: Double,
    val maintenance: Double
)
