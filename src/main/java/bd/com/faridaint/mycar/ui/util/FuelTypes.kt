/*
 * Defines seven fuel-type keys, an ordered list of all of them, and a lookup from each key to its
 * Bengali label.
 */
package bd.com.faridaint.mycar.ui.util

object FuelTypes {
    const val OCTANE = "Octane"
    const val PETROL = "Petrol"
    const val DIESEL = "Diesel"
    const val CNG = "CNG"
    const val LPG = "LPG"
    const val HYBRID = "Hybrid"
    const val ELECTRIC = "Electric"

    val list = listOf(OCTANE, PETROL, DIESEL, CNG, LPG, HYBRID, ELECTRIC)

    /**
     * Matching is exact and case-sensitive, so "octane" or any other unlisted string misses every
     * branch and comes back unchanged.
     */
    fun getBengaliName(fuel: String): String {
        return when (fuel) {
            OCTANE -> "অকটেন"
            PETROL -> "পেট্রোল"
            DIESEL -> "ডিজেল"
            CNG -> "সিএনজি"
            LPG -> "এলপিজি"
            HYBRID -> "হাইব্রিড"
            ELECTRIC -> "ইলেকট্রিক"
            else -> fuel
        }
    }
}
