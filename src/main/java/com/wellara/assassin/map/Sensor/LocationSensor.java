/*
 * Tracks accelerometer and magnetometer readings and turns the latest pair into a rotation matrix
 * and orientation angles, at most once per 100 ms. The constructor looks up the SensorManager and
 * both Sensor handles once. onSensorChanged stores whichever reading arrived into the shared
 * gravity or geomagnetic array, then calls updateOrientation, which reads both arrays together.
 */
package com.wellara.assassin.map.Sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * @Desc 传感器定位管理器，负责获取地磁、加速度
 */

public class LocationSensor implements SensorEventListener {
    private SensorManager sensorManager;
    private Context context;
    /**
     * 最近更新时间
     */
    private long lastUpdateTime = 0;

    /**
     * 更新时间间隔，毫秒
     */
    private final int updateInterval = 100;

    /**
     * 地磁传感器
     */
    private Sensor magnetometer;

    /**
     * 加速度传感器
     */
    private Sensor accelerometer;

    /**
     * 地磁数据
     */
    private float[] geomagnetic = new float[3];

    /**
     * 加速度数据
     */
    private float[] gravity = new float[3];

    public LocationSensor(Context context) {
        this.context = context;
        initSensors();
    }

    /**
     * 初始化传感器
     */
    private void initSensors() {
        // getSystemService can return null; in that case both sensor fields stay null.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    /**
     * 通过地磁和加速度数据计算当前手机朝向，单位为角度
     */
    private void updateOrientation() {
        // Throttle example: if the last update was at 1000 ms, events at 1050 ms return here, and
        // the first event at 1100 ms or later recomputes.
        if (System.currentTimeMillis() - lastUpdateTime < updateInterval) {
            return;
        }

        float[] orientation = new float[3];
        float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, gravity, geomagnetic);
        SensorManager.getOrientation(R, orientation);
        // Only the azimuth at index 0 is converted from radians to degrees; pitch and roll stay in
        // radians.
        orientation[0] = (float) Math.toDegrees(orientation[0]);

        lastUpdateTime = System.currentTimeMillis();
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each event updates only the array for its own sensor type, so the orientation step pairs
        // the newest reading of each kind.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values;
        }

        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values;
        }

        updateOrientation();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
