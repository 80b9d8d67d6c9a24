/*
 * Turns gyroscope angular rates into running rotation angles. The listener multiplies each event's
 * rates (radians per second) by the time since the previous event and adds the products into
 * angles. ReportManager.reportGyroChange later converts angles to degrees and uses the current and
 * last fields to compute the change between its calls. A single shared instance is held by the
 * Singleton enum.
 */
package app.talvizo.support;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class GyroSensorTracker {
    public SensorManager sensorManager;
    public Sensor gyroscopeSensor;
    public float currentX = 0.0F;
    public float currentY = 0.0F;
    public float currentZ = 0.0F;
    public float lastX = 0.0F;
    public float lastY = 0.0F;
    public float lastZ = 0.0F;
    public long lastTimestamp = 0L;
    /**
     * Accumulated rotation in radians about x, y and z (indexes 0 to 2), summed over every event
     * since this object was created.
     */
    public float[] angles = new float[3];
    public SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
                return;
            }
            // The first event only records its timestamp, because there is no interval yet.
            // Example: timestamps 1000000000 and 1020000000 ns give 0.02 s, so a rate of 0.5 rad/s
            // adds 0.01 rad.
            if (lastTimestamp != 0L) {
                // nanoseconds to seconds
                float elapsedSeconds = (event.timestamp - lastTimestamp)
                        * 1.0E-9F;
                angles[0] = angles[0] + event.values[0] * elapsedSeconds;
                angles[1] = angles[1] + event.values[1] * elapsedSeconds;
                angles[2] = angles[2] + event.values[2] * elapsedSeconds;
                float angleX = (float) Math.toDegrees(angles[0]);
                float angleY = (float) Math.toDegrees(angles[1]);
                float angleZ = (float) Math.toDegrees(angles[2]);
            }
            lastTimestamp = event.timestamp;
        }
    };

    public GyroSensorTracker() {
    }

    public enum Singleton {
        INSTANCE;

        public GyroSensorTracker tracker = new GyroSensorTracker();
    }
}
