/*
 * Selectable time ranges for filtering, including a custom option.
 */
package bd.com.faridaint.mycar.ui.viewmodel

enum class FilterRange {
    THIS_MONTH, M3, M6, THIS_YEAR, CUSTOM
}
