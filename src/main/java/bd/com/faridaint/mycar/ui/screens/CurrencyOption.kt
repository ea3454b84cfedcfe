/*
 * Holds one currency's symbol, name and country as plain values.
 */
package bd.com.faridaint.mycar.ui.screens

data class CurrencyOption(val symbol: String, val name: String, val country: String)
