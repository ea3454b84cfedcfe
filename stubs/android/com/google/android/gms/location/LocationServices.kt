// Stand-in for Google Play services location (com.google.android.gms.location), which can't run
// here: the fused provider client hands on to Android's LocationManager (GPS provider).
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.tasks.Task

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}

@SuppressLint("MissingPermission")
class FusedLocationProviderClient(context: Context) {
    private val manager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = mutableMapOf<LocationCallback, LocationListener>()

    // The last fix the GPS provider delivered, or null.
    val lastLocation: Task<Location?> get() = Task(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER))

    /**
     * Unlike the fused provider, which combines location sources, this stub listens only to the
     * GPS provider, using the request's minimum interval and distance.
     */
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void?> {
        removeLocationUpdates(callback)
        val listener = LocationListener { callback.onLocationResult(LocationResult(listOf(it))) }
        listeners[callback] = listener
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.minUpdateIntervalMillis,
            request.minUpdateDistanceMeters, listener, looper ?: Looper.getMainLooper())
        return Task(null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void?> {
        listeners.remove(callback)?.let { manager.removeUpdates(it) }
        return Task(null)
    }
}
