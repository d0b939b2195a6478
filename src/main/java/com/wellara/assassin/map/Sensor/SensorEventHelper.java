/*
 * Reports the device heading to one OrientationListener, corrected for screen rotation and
 * filtered for small changes. register and unregister attach and detach this object from the
 * orientation sensor at UI rate. Each event is throttled to 100 ms, offset by the display rotation
 * and folded into -180..180. It is forwarded only when it differs from the last forwarded value by
 * at least 3 degrees.
 */
package com.wellara.assassin.map.Sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

public class SensorEventHelper implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor orientationSensor;
    private float lastDegree;
    private OrientationListener orientationListener;
    private Context context;
    /**
     * 最近更新时间
     */
    private long lastUpdateTime = 0;

    /**
     * 更新时间间隔，毫秒
     */
    private final int updateInterval = 100;

    public SensorEventHelper(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(
                Sensor.TYPE_ORIENTATION);
    }

    public void register() {
        sensorManager.registerListener(this, orientationSensor,
                SensorManager.SENSOR_DELAY_UI);
    }

    public void unregister() {
        sensorManager.unregisterListener(this, orientationSensor);
    }

    public void setOnOrientationListener(OrientationListener listener) {
        orientationListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // lastUpdateTime advances only when a change is forwarded, so the 100 ms gap counts from
        // the last forwarded heading, not from the last event.
        if (System.currentTimeMillis() - lastUpdateTime < updateInterval) {
            return;
        }

        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float rotate = getDisplayRotation(context);
            // Example: with the display at ROTATION_90 and values[0] of 300, (90 + 300) % 360 =
            // 30, which needs no folding.
            float degree = (rotate + event.values[0]) % 360;
            // Folds into [-180, 180]: with rotation 0 and a reading of 270, the degree becomes 270
            // - 360 = -90.
            if (degree > 180) {
                degree = degree - 360;
            } else if (degree < -180) {
                degree = degree + 360;
            }

            // 变化小于 3 度时忽略
            if (!(Math.abs(lastDegree - degree) < 3)) {
                lastDegree = Float.isNaN(degree) ? 0 : degree;
                if (null != orientationListener) {
                    // The listener receives 360 minus the stored value; for example, a stored 30
                    // is reported as 330.
                    orientationListener.onOrientationChanged(360 - lastDegree);
                }
                lastUpdateTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Maps the Surface rotation constants to degree offsets. ROTATION_270 maps to -90, and any
     * unmatched value falls back to 0.
     */
    public static int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
        }
        return 0;
    }

    public interface OrientationListener {
        void onOrientationChanged(float x);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
