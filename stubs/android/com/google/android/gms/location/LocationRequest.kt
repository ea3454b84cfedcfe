// Stand-in for Google Play services location: the request builder and priorities.
package com.google.android.gms.location

class LocationRequest private constructor(
    val priority: Int, val intervalMillis: Long, val minUpdateIntervalMillis: Long,
    val minUpdateDistanceMeters: Float, val isWaitForAccurateLocation: Boolean
) {
    class Builder(private val priority: Int, private val intervalMillis: Long) {
        private var minInterval = intervalMillis
        private var minDistance = 0f
        private var waitForAccurate = false
        fun setMinUpdateIntervalMillis(millis: Long) = apply { minInterval = millis }
        fun setMinUpdateDistanceMeters(meters: Float) = apply { minDistance = meters }
        fun setWaitForAccurateLocation(wait: Boolean) = apply { waitForAccurate = wait }
        fun build() = LocationRequest(priority, intervalMillis, minInterval, minDistance, waitForAccurate)
    }
}

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
}
