/*
 * Detects a shake from accelerometer readings and calls a listener. The constructor registers for
 * sensor events at once. Each accepted reading is compared with the previous one, and a large
 * enough change over the elapsed time counts as a shake.
 */
package app.home.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

    private static final long TIME_THRESHOLD = 50;

    private static final int SHAKE_THRESHOLD = 5000;

    public Context context;

    public Sensor accelerometer;

    public SensorManager sensorManager;

    public OnShakeListener listener;

    public long lastTime;
    public float lastX;
    public float lastY;
    public float lastZ;

    public ShakeDetector(Context context) {
        this.context = context;
        register();
    }

    public interface OnShakeListener {
        public void onShake();
    }

    public void setListener(OnShakeListener listener) {
        this.listener = listener;
    }

    /**
     * If the device has no sensor service or no accelerometer, nothing is registered and no events
     * arrive.
     */
    public void register() {
        sensorManager = (SensorManager) context.getSystemService(
                Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor
                    (Sensor.TYPE_ACCELEROMETER);
        }
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastTime;
        // Readings less than 50 ms after the last accepted one are dropped, which keeps diffTime
        // at 50 or more.
        if (diffTime < TIME_THRESHOLD) {
            return;
        }
        lastTime = currentTime;

        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // This is the change magnitude per millisecond, scaled by 10000. At a diffTime of 50, the
        // 5000 threshold needs a change magnitude of 25. The first reading follows a lastTime of
        // 0, so diffTime is the whole clock value and speed is near zero; that reading only seeds
        // the last values.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                * deltaZ) / diffTime * 10000;
        if (speed >= SHAKE_THRESHOLD) {
            listener.onShake();
        }
    }
}
