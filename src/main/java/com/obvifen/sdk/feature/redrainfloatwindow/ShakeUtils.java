/*
 * Reports shakes only while the sensor listener is registered, between onResume and onPause. Each
 * accelerometer reading is turned into a g-force magnitude. The listener fires when that magnitude
 * passes the threshold, at most once per SHAKE_INTERVAL.
 */
package com.obvifen.sdk.feature.redrainfloatwindow;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/** Accelerometer shake detector, listening between onResume() and onPause(). */
public class ShakeUtils implements SensorEventListener {
    // 加速度超过 2.5 倍重力算一次摇动，1 秒内只报一次
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.5f;
    private static final long SHAKE_INTERVAL = 1000L;

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private long lastShakeTime;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void onResume() {
        // SENSOR_DELAY_UI gives a rate fit for the UI rather than for games.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    public void onPause() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // The length of the acceleration vector in units of g, about 1 at rest. For example, a
        // reading of (24.5, 0, 0) m/s² gives about 2.5 g, which does not pass the strict
        // threshold.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        long now = SystemClock.elapsedRealtime();
        // lastShakeTime starts at 0, so the first strong reading is reported once more than a
        // second has passed since boot.
        if (gForce > SHAKE_THRESHOLD_GRAVITY && now - lastShakeTime > SHAKE_INTERVAL) {
            lastShakeTime = now;
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
