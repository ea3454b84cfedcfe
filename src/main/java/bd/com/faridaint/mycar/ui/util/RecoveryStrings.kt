package bd.com.faridaint.mycar.ui.util

/**
 * Six text values that are passed around together as one object.
 */
data class RecoveryStrings(
    val title: String,
    val msg: String,
    val repair: String,
    val export: String,
    val reset: String,
    val contact: String
)
