/*
 * Saves a document image path on the user profile or on one vehicle, chosen by category and side.
 * A null vehicle number edits the profile's license images. Otherwise all vehicles are read once,
 * the one with the matching number is copied with the new path, saved, and a full sync runs.
 * Unknown categories save the record unchanged.
 */
package bd.com.faridaint.mycar.ui.viewmodel

import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.data.model.Vehicle
import kotlinx.coroutines.flow.first

internal suspend fun CarViewModel.updateDocumentImageRecord(vNo: String?, category: String?, side: String?, path: String?) {
    if (vNo == null) {
        // Personal documents
        val currentProfile = state.value.profile ?: UserProfile()
        val updatedProfile = when (category) {
            "license" -> if (side == "front") currentProfile.copy(licenseFront = path) else currentProfile.copy(licenseBack = path)
            else -> currentProfile
        }
        repository.saveProfile(updatedProfile)
    } else {
        // Vehicle documents
        val vehicles = repository.getAllVehicles().first()
        // If no vehicle has this number, nothing is saved and no sync runs.
        val vehicle = vehicles.find { it.vehicleNumber == vNo } ?: return
        val updatedVehicle = when (category) {
            "registration" -> if (side == "front") vehicle.copy(regFront = path) else vehicle.copy(regBack = path)
            "routepermit" -> vehicle.copy(routePermitImg = path)
            "fitness" -> vehicle.copy(fitnessImg = path)
            "taxtoken" -> vehicle.copy(taxTokenImg = path)
            "insurance" -> vehicle.copy(insuranceImg = path)
            else -> vehicle
        }
        repository.updateVehicle(updatedVehicle)
        performFullSync(true)
    }
}
