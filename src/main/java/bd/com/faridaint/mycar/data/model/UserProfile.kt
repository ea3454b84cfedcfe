/*
 * Holds contact details, parking coordinates, currency and distance-unit choices, speed alert
 * settings, and optional image and licence strings.
 */
package bd.com.faridaint.mycar.data.model

/**
 * Every field has a default, so UserProfile() alone builds a profile with id 1.
 */
data class UserProfile(
    val id: Int = 1,
    val name: String = "",
    val phone: String = "",
    val email: String = "",
    val address: String = "",
    val imagePath: String? = null,
    val parkingLat: Double = 0.0,
    val parkingLng: Double = 0.0,
    val preferredCurrency: String = "৳",
    val distanceUnit: String = "KM",
    val speedLimit: Int = 0,
    val isSpeedAlertEnabled: Boolean = true,
    val licenseFront: String? = null,
    val licenseBack: String? = null
)
