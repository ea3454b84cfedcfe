// PLACEHOLDER (compile only): replaced by the Google Play services location stand-in.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.os.Looper

object Priority { const val PRIORITY_HIGH_ACCURACY = 100 }

open class LocationCallback { open fun onLocationResult(result: LocationResult) {} }

class LocationResult(val lastLocation: Location?)

class LocationRequest {
    class Builder(priority: Int, interval: Long) {
        fun setMinUpdateIntervalMillis(ms: Long) = this
        fun setMinUpdateDistanceMeters(m: Float) = this
        fun setWaitForAccurateLocation(b: Boolean) = this
        fun build() = LocationRequest()
    }
}

class FusedLocationProviderClient {
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?) {}
    fun removeLocationUpdates(callback: LocationCallback) {}
}

object LocationServices {
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient()
}
