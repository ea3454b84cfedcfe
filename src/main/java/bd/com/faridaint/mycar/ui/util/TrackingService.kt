/*
 * Runs a foreground driving-mode service that records a GPS route and runs a CrashDetector while
 * it is active. onCreate builds the location client, the notification channel, the detector and
 * the location callback. onStartCommand resets the session and starts updates and detection.
 * onDestroy stops both and turns the collected points into a string kept in the companion. The
 * companion fields are static, shared with other code, and outlive any one service instance.
 */
package bd.com.faridaint.mycar.ui.util

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.location.Location
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

class TrackingService : Service() {
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback
    private lateinit var crashDetector: CrashDetector

    companion object {
        var isRunning = false
        /**
         * This is a read-only view of lastSessionRoute. It is null during a session and stays null
         * after one that recorded too few points.
         */
        val recordedRoute: String? get() = lastSessionRoute
        private var lastSessionRoute: String? = null

        /**
         * Every delivered location is passed to this callback, including ones the accuracy filter
         * keeps out of the route.
         */
        var onLocationUpdate: ((Location) -> Unit)? = null
        var onCrashDetected: (() -> Unit)? = null
        const val CHANNEL_ID = "tracking_channel"
    }

    /**
     * The points kept for the current session, in arrival order, as latitude then longitude.
     */
    private val routePoints = mutableListOf<Pair<Double, Double>>()

    override fun onCreate() {
        super.onCreate()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient( this )
        createNotificationChannel()

        // The listener is read at the moment of a crash, so it uses whatever callback is set then,
        // or does nothing if none is set.
        crashDetector = CrashDetector( this ) {
            onCrashDetected?.invoke()
        }

        locationCallback = object: LocationCallback() {
            override fun onLocationResult( result: LocationResult ) {
                // Only the newest location in each batch is used.
                result.lastLocation?.let { loc ->
                    onLocationUpdate?.invoke( loc )
                    // Filter out bad accuracy coordinates to maintain clean route maps
                    if ( loc.accuracy < 50f ) {
                        // Accuracy is a radius in meters, so a fix of exactly 50 m is dropped.
                        routePoints.add( Pair( loc.latitude, loc.longitude ) )
                    }
                }
            }
        }
    }

    /**
     * Every start command clears the route, so a second start during a session discards the points
     * already collected.
     */
    override fun onStartCommand( intent: Intent?, flags: Int, startId: Int ): Int {
        isRunning = true
        routePoints.clear()
        lastSessionRoute = null

        // The channel made in onCreate must exist before this call on API 26 and above.
        startForeground( 1, createNotification() )
        startLocationUpdates()
        crashDetector.start()

        // If the system kills the service, START_STICKY lets it be recreated. This calls
        // onStartCommand again, which starts a fresh, empty route.
        return START_STICKY
    }

    /**
     * The caller is expected to hold location permission. If it does not, the SecurityException is
     * only printed and no points are recorded.
     */
    @SuppressLint( "MissingPermission" )
    private fun startLocationUpdates() {
        // High frequency updates (2 to 3 seconds interval)
        val request = LocationRequest.Builder( Priority.PRIORITY_HIGH_ACCURACY, 3000L )
            .setMinUpdateIntervalMillis( 2000L ) // Fast update interval of 2 seconds
            .setMinUpdateDistanceMeters( 5f )     // Small distance guard (5 meters)
            .setWaitForAccurateLocation( true )
            .build()

        try {
            // A null looper delivers callbacks on the calling thread's looper, here the main
            // thread, so routePoints is only touched from that thread.
            fusedLocationClient.requestLocationUpdates( request, locationCallback, null )
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    private fun createNotification(): Notification {
        return NotificationCompat.Builder( this, CHANNEL_ID )
            .setContentTitle( "My Car: Driving Mode Active" )
            .setContentText( "Tracking mileage and route in background..." )
            .setSmallIcon( android.R.drawable.ic_menu_mylocation )
            .setOngoing( true )
            .build()
    }

    private fun createNotificationChannel() {
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O ) {
            // Low importance shows the ongoing notification without sound.
            val channel = NotificationChannel( CHANNEL_ID, "Driving Mode", NotificationManager.IMPORTANCE_LOW )
            val manager = getSystemService( NotificationManager::class.java )
            manager?.createNotificationChannel( channel )
        }
    }

    /**
     * Binding is not supported; the service only works through start and stop.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
        fusedLocationClient.removeLocationUpdates( locationCallback )
        crashDetector.stop()

        // Serialize recorded coordinates into a compact GeoJSON-like array of points
        if ( routePoints.size > 2 ) {
            lastSessionRoute = "[${routePoints.joinToString( "," ) { "[${it.first},${it.second}]" }}]"
        }
        // STOP_FOREGROUND_REMOVE also removes the ongoing notification.
        stopForeground( STOP_FOREGROUND_REMOVE )
    }
}
