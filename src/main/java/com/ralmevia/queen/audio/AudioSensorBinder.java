package com.ralmevia.queen.audio;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.support.v4.app.FragmentActivity;

/**
 * 语音播放时的听筒/扬声器切换：页面可见时监听距离传感器，播放中贴近时报告 1（听筒），离开时报告 0（扬声器）。
 * 跟随页面生命周期注册和注销，调用方只需创建。
 */
public class AudioSensorBinder implements DefaultLifecycleObserver, SensorEventListener {

    public static final int STATE_FAR = 0;
    public static final int STATE_NEAR = 1;

    private final AudioManager audioManager;
    private final SensorManager sensorManager;
    private final Sensor proximitySensor;
    private final SensorStateListener listener;

    public AudioSensorBinder(FragmentActivity activity, SensorStateListener listener) {
        this.listener = listener;
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // With no proximity sensor this is null. The binder then never registers and never reports
        // a state.
        this.proximitySensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) : null;
        activity.getLifecycle().addObserver(this);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (proximitySensor != null) {
            // It listens only while the screen is resumed; onPause unregisters it.
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (proximitySensor != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Removes itself and switches back to the speaker, so the route is not left on the
        // earpiece.
        owner.getLifecycle().removeObserver(this);
        switchToSpeaker();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean near = event.values[0] < proximitySensor.getMaximumRange();
        // Moving away always reports far. Coming near reports near only while audio plays, so
        // covering the sensor while idle does nothing.
        if (!near) {
            listener.onStateChanged(STATE_FAR);
        } else if (listener.isAudioPlaying()) {
            listener.onStateChanged(STATE_NEAR);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void switchToSpeaker() {
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
    }

    public void switchToEarpiece() {
        if (audioManager != null) {
            // MODE_IN_COMMUNICATION with the speaker off routes sound to the earpiece;
            // switchToSpeaker undoes both.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    public interface SensorStateListener {
        void onStateChanged(int state);

        boolean isAudioPlaying();
    }
}
