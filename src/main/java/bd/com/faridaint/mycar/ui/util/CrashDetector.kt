package bd.com.faridaint.mycar.ui.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Watches the accelerometer while driving and calls onCrash once per start() when the force
 * exceeds IMPACT_G (far above braking or potholes, which stay under about 1.5 g).
 */
class CrashDetector(private val context: Context, private val onCrash: () -> Unit) : SensorEventListener {
    private val sensorManager = context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private var fired = false

    fun start() {
        fired = false
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
    }

    fun stop() { sensorManager?.unregisterListener(this) }

    override fun onSensorChanged(event: SensorEvent) {
        if (fired) return
        val (x, y, z) = event.values
        if (sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH > IMPACT_G) {
            fired = true
            onCrash()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object { const val IMPACT_G = 4f }
}
