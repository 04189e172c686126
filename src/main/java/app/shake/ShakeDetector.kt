/*
 * Turns sensor readings into shake callbacks. Each onSensorChanged divides three axis values by
 * standard gravity, takes the vector magnitude and calls the registered OnShakeListener when it
 * exceeds 2.3 g. Each overridden or public method returns early when ErrorGuard reports this
 * object as crashing, and it hands any thrown error to ErrorGuard instead of letting it propagate.
 */
package app.shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as ErrorGuard
import kotlin.math.sqrt

class ShakeDetector : SensorEventListener {
    private var listener: OnShakeListener? = null

    fun setListener(listener: OnShakeListener?) {
        if (ErrorGuard.isObjectCrashing(this)) {
            return
        }
        try {
            this.listener = listener
        } catch (e: Throwable) {
            ErrorGuard.handleThrowable(e, this)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (ErrorGuard.isObjectCrashing(this)) {
            return
        }
        try {
            // The listener is read once into a local, so the null check and the call use the same
            // instance.
            val mListener: OnShakeListener? = listener
            if (mListener != null) {
                // This assumes the event carries at least three values.
                val x = event.values[0]
                val y = event.values[1]
                val z = event.values[2]

                // Acceleration per axis in units of g
                val gX = (x / SensorManager.GRAVITY_EARTH).toDouble()
                val gY = (y / SensorManager.GRAVITY_EARTH).toDouble()
                val gZ = (z / SensorManager.GRAVITY_EARTH).toDouble()

                // For example, a device lying flat reads (0, 0, 9.81), which gives about 1.0 and
                // no shake. A reading of (20, 10, 9.81) gives about 2.04, 1.02 and 1.0, whose
                // magnitude is about 2.49, so it fires.
                val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)

                // There is no time gap between detections, so each event above the threshold calls
                // onShake again.
                if (gForce > SHAKE_THRESHOLD_GRAVITY) {
                    mListener.onShake()
                }
            }
        } catch (e: Throwable) {
            ErrorGuard.handleThrowable(e, this)
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (ErrorGuard.isObjectCrashing(this)) {
            return
        }
        try {
        } catch (e: Throwable) {
            ErrorGuard.handleThrowable(e, this)
        }
    }

    interface OnShakeListener {
        fun onShake()
    }

    companion object {
        /**
         * The threshold is in units of g and is compared against a magnitude that includes
         * gravity.
         */
        private const val SHAKE_THRESHOLD_GRAVITY = 2.3
    }
}
