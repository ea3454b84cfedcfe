// Stand-in for Google Play services location: the request builder and priorities. The GPS provider
// is the only one here, so the priority and the wait for an accurate fix change nothing.
package com.google.android.gms.location

class LocationRequest private constructor(val minUpdateIntervalMillis: Long, val minUpdateDistanceMeters: Float) {
    class Builder(@Suppress("UNUSED_PARAMETER") priority: Int, intervalMillis: Long) {
        private var minInterval = intervalMillis
        private var minDistance = 0f
        fun setMinUpdateIntervalMillis(millis: Long) = apply { minInterval = millis }
        fun setMinUpdateDistanceMeters(meters: Float) = apply { minDistance = meters }
        fun setWaitForAccurateLocation(@Suppress("UNUSED_PARAMETER") wait: Boolean) = this
        fun build() = LocationRequest(minInterval, minDistance)
    }
}

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
}
