/*
 * Names one expense category; id defaults to 0 when omitted.
 */
package bd.com.faridaint.mycar.data.model

data class ExpenseCategory(
    val id: Long = 0,
    val name: String
)
