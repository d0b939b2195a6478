/*
 * Drives one voice call's audio through the video SDK: a VideoManager sends the local stream, a
 * VideoPlayer plays the peer's stream, and startPublish and startPlay create them when needed.
 * Mute and speaker flags are kept here and sent to the SDK again whenever a stream starts, so
 * muteAll can silence everything without losing them and reapplyMuteState can restore them. While
 * publishing, an Rx timer reads both voice levels each second and passes them to DurationCallback
 * listeners on the main thread. A broadcast receiver registered in the constructor reports wired
 * and Bluetooth headset changes to StateListener listeners until release unregisters it.
 */
package com.wellara.assassin.voice_connection.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.ralmevia.queen.voice_connection.listener.StateListener;
import com.ralmevia.queen.voice_connection.listener.DurationCallback;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.VideoPlayer;
import com.quavatro.meelivevideo.zego.ZegoKeeper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SocialGameAudioManager {

    private static final String TAG = "SocialGameAudioManager";
    /**
     * The add methods refuse duplicates by equals; null entries are tolerated and skipped when
     * notifying.
     */
    private List<DurationCallback> voicePowerListeners = new ArrayList<>();
    private List<StateListener> headsetListeners = new ArrayList<>();
    private boolean audioMuted     = false;
    private boolean playerMuted    = false;
    private boolean speakerOn      = false;
    /**
     * Passed to enableLinkMode in startPublish; nothing in this class changes it.
     */
    private boolean linkMode       = true;
    /**
     * Latest local and peer levels from the SDK, written on each timer tick and reset to 0 by
     * stopPowerCheck.
     */
    private long    voicePower     = 0;
    private long    peerVoicePower = 0;
    private       String publishUrl;
    private       String streamUrl;
    private       Context context;
    private       Subscription powerSubscription;
    private       VideoManager videoManager;
    private       VideoPlayer  videoPlayer;
    /**
     * Registered once in the constructor and unregistered only in release, so headset broadcasts
     * keep arriving until release is called.
     */
    private final HeadSetReceiver headSetReceiver;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Package-private: SocialGameService creates it. The receiver goes live here, before any
     * stream exists, so headset listeners hear about changes as soon as they are added.
     */
    SocialGameAudioManager(Context context) {
        this.context = context;

        VideoManager.startSDKLog();

        headSetReceiver = new HeadSetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        this.context.registerReceiver(headSetReceiver, intentFilter);

        // Zego 应用 ID 与签名（占位）
        ZegoKeeper.setZegoAppInfo(0L, new byte[32]);
        ZegoKeeper.setZegoTestEnv(false);
    }

    public void addVoicePowerListener(DurationCallback listener) {
        if (!voicePowerListeners.contains(listener)) {
            voicePowerListeners.add(listener);
        }
    }

    public void addHeadsetListener(StateListener listener) {
        if (!headsetListeners.contains(listener)) {
            headsetListeners.add(listener);
        }
    }

    public void removeVoicePowerListener(DurationCallback listener) {
        voicePowerListeners.remove(listener);
    }

    public void removeHeadsetListener(StateListener listener) {
        headsetListeners.remove(listener);
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public boolean isPlayerMuted() {
        return playerMuted;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    /**
     * False while no VideoManager exists, for example before the first startPublish or startPlay.
     */
    boolean isSending() {
        return videoManager != null && videoManager.isSending();
    }

    //每秒读取推流和播放的音量，并在主线程通知监听者
    private void startPowerCheck() {
        // Cancels a running timer first, so a second startPublish never leaves two timers
        // notifying listeners.
        stopPowerCheck();
        // interval fires at once and then every second; ticks are dropped if the main thread falls
        // behind, the SDK is read before observeOn, and listeners are called after it on the main
        // thread.
        powerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .doOnNext(this::updateVoicePower)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::notifyVoicePower)
                .subscribe(new DefaultSubscriber<>("startCheckVoicePower"));
    }

    /**
     * The tick value is unused; a missing manager or player leaves the previous level, which is 0
     * after stopPowerCheck.
     */
    private void updateVoicePower(Long aLong) {
        if (videoManager != null) voicePower = videoManager.getVoicePower();
        if (videoPlayer != null) peerVoicePower = videoPlayer.getVoicePower();
    }

    /**
     * Every non-null listener gets both levels in one call, local first and peer second.
     */
    private void notifyVoicePower(Long aLong) {
        for (DurationCallback listener : voicePowerListeners) {
            if (listener == null) continue;
            listener.onDuration(voicePower, peerVoicePower);
        }
    }

    /**
     * Also zeroes both levels; listeners are not told about the reset.
     */
    private void stopPowerCheck() {
        if (powerSubscription != null) powerSubscription.unsubscribe();
        voicePower = 0;
        peerVoicePower = 0;
    }

    /**
     * Both mute flags are cleared before reapplyMuteState, so starting a publish unmutes the
     * microphone and, if a player exists, the peer. An empty address or a stream already being
     * sent returns at that point, leaving the running stream and timer as they are.
     */
    public void startPublish(String publishAddress) {
        audioMuted = false;
        playerMuted = false;
        if (videoManager == null) videoManager = new VideoManager(context);
        reapplyMuteState();
        if (TextUtils.isEmpty(publishAddress) || videoManager == null || videoManager.isSending())
            return;
        publishUrl = publishAddress;
        videoManager.setAudioEncodeType(1);
        videoManager.enableLinkMode(linkMode, true);
        videoManager.setEventListener(new ManagerEventListener());
        videoManager.setZegoCommunicationMode(1);

        // Sending starts only after codec, link mode, event listener and communication mode are
        // set; the gain and the power timer follow it.
        videoManager.startSend(publishUrl, false);
        videoManager.setVoiceGain(133);
        startPowerCheck();

        //延迟 500ms 后重新设置扬声器状态
        AndroidSchedulers.mainThread().createWorker().schedule(this::reapplySpeakerAfterPublish, 500, TimeUnit.MILLISECONDS);

        // Speaker and mute state are applied once now, and the speaker again when the 500 ms task
        // scheduled above runs.
        setSpeakerOn(speakerOn);
        setAudioMuted(audioMuted);
    }

    private void reapplySpeakerAfterPublish() {
        setSpeakerOn(speakerOn);
    }

    /**
     * A VideoManager is created too because setSpeakerOn works only through it; without one the
     * delayed speaker reapply would do nothing when playing starts before publishing. Both objects
     * are created even when the address is empty.
     */
    public void startPlay(String streamAddress) {
        if (videoPlayer == null) videoPlayer = new VideoPlayer(context);
        if (videoManager == null) {
            videoManager = new VideoManager(context);
            videoManager.setZegoCommunicationMode(1);
        }

        if (TextUtils.isEmpty(streamAddress)) return;
        streamUrl = streamAddress;
        videoPlayer.setStreamUrl(streamUrl, false);
        videoPlayer.setEventListener(new PlayerEventListener());

        if (videoPlayer == null) return;
        videoPlayer.start();
        videoPlayer.setAllVolume(1.0F);

        //延迟 500ms 后重新设置扬声器状态
        AndroidSchedulers.mainThread().createWorker().schedule(this::reapplySpeakerAfterPlay, 500, TimeUnit.MILLISECONDS);

        // Sends the saved player mute flag to the newly started stream.
        setPlayerMuted(playerMuted);
    }

    private void reapplySpeakerAfterPlay() {
        setSpeakerOn(speakerOn);
    }

    /**
     * The player is unmuted, released and set to null, so setPlayerMuted and togglePlayerMute do
     * nothing until startPlay builds a new one; the stored playerMuted flag is left unchanged.
     */
    public void stopPlayer() {
        if (videoPlayer != null) {
            videoPlayer.setAudioMute(false);
            videoPlayer.stop();
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    /**
     * Reuses the current player: reset, new URL, start. Nothing happens if startPlay has not
     * created a player yet.
     */
    public void switchStreamUrl(String streamAddress) {
        if (TextUtils.isEmpty(streamAddress) || videoPlayer == null) return;
        streamUrl = streamAddress;
        videoPlayer.reset();
        videoPlayer.setStreamUrl(streamAddress, false);
        videoPlayer.start();
    }

    /**
     * With no VideoManager the call is ignored and the flag keeps its old value, so the requested
     * state is not remembered for later; setPlayerMuted behaves the same way with the player.
     */
    public void setAudioMuted(boolean muted) {
        if (videoManager != null) {
            audioMuted = muted;
            videoManager.setAudioMute(audioMuted);
        }
    }

    public void setPlayerMuted(boolean muted) {
        if (videoPlayer != null) {
            playerMuted = muted;
            videoPlayer.setAudioMute(playerMuted);
        }
    }

    /**
     * The flag changes only once a VideoManager exists; toggleSpeaker flips the stored value under
     * the same condition.
     */
    public void setSpeakerOn(boolean isOn) {
        if (videoManager != null) {
            speakerOn = isOn;
            videoManager.setUseSpeaker(speakerOn);
        }
    }

    public void toggleSpeaker() {
        if (videoManager != null) {
            speakerOn = !speakerOn;
            videoManager.setUseSpeaker(speakerOn);
        }
    }

    public void toggleAudioMute() {
        if (videoManager != null) {
            audioMuted = !audioMuted;
            videoManager.setAudioMute(audioMuted);
        }
    }

    public void togglePlayerMute() {
        if (videoPlayer != null) {
            playerMuted = !playerMuted;
            videoPlayer.setAudioMute(playerMuted);
        }
    }

    /**
     * Clears both mute flags even though the player may keep playing; the VideoManager is kept so
     * the next startPublish can reuse it.
     */
    public void stopPublish() {
        audioMuted = false;
        playerMuted = false;
        if (videoManager != null && videoManager.isSending()) videoManager.stopSend();
        stopPowerCheck();
    }

    /**
     * Ends the object's use: the SDK log and Zego are released first, then the receiver, both
     * streams and the manager, and finally all listeners are dropped.
     */
    public void release() {
        VideoManager.stopSDKLog();
        ZegoKeeper.releaseZegoSDK();

        if (headSetReceiver != null) {
            context.unregisterReceiver(headSetReceiver);
        }

        subscriptions.clear();
        stopPlayer();
        stopPublish();

        if (videoManager != null) {
            videoManager.setAudioMute(false);
            videoManager.finalRelease();
            videoManager = null;
        }

        publishUrl = null;
        streamUrl = null;
        headsetListeners.clear();
        voicePowerListeners.clear();
    }

    /**
     * Mutes both directions in the SDK without touching audioMuted or playerMuted, so
     * reapplyMuteState can later restore the state the user chose.
     */
    void muteAll() {
        if (videoPlayer != null) {
            videoPlayer.setAudioMute(true);
        }
        if (videoManager != null) {
            videoManager.setAudioMute(true);
        }
    }

    /**
     * Each setter skips its part when its SDK object is missing.
     */
    void reapplyMuteState() {
        setAudioMuted(audioMuted);
        setPlayerMuted(playerMuted);
    }

    /**
     * Below API 23 the AudioManager route flags are used; from 23 on the output devices are
     * scanned and any wired or Bluetooth headset type returns true, so an empty device list gives
     * false.
     */
    public static boolean isHeadsetConnected(Context context) {
        AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        if (audioManager == null) return false;
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
            return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn();
        } else {
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo deviceInfo : audioDevices) {
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
            return false;
        }
    }

    //推流中网络变化值低于 30 视为网络良好
    public boolean isNetworkGood() {
        // Example: a change value of 29 returns true and 30 returns false; while nothing is being
        // sent the network counts as good.
        if (videoManager != null && videoManager.isSending()) {
            int netWorkChangeValue = videoManager.getNetWorkChangeValue();
            return netWorkChangeValue < 30;
        }
        return true;
    }

    /**
     * Registered on the player in startPlay; every event code is ignored.
     */
    private class PlayerEventListener implements VideoEvent.EventListener {
        private PlayerEventListener() {
        }

        @Override
        public void onVideoEvent(int eventCode) {
        }
    }


    /**
     * Registered on the manager in startPublish; every event code is ignored.
     */
    private class ManagerEventListener implements VideoEvent.EventListener {

        private ManagerEventListener() {

        }

        @Override
        public void onVideoEvent(int i) {

        }
    }


    //监听有线耳机插拔和蓝牙耳机连接状态
    public class HeadSetReceiver extends BroadcastReceiver {

        /**
         * Listeners get 0 when a headset connects or is plugged in, and 1 when it disconnects or
         * is unplugged. For Bluetooth the adapter's current headset profile state is read instead
         * of the intent extras, so connecting and disconnecting states notify no one.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
                if (ba.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_DISCONNECTED) {
                    for (StateListener listener : headsetListeners) {
                        if (listener != null) listener.onStateChanged(1);
                    }

                } else if (BluetoothHeadset.STATE_CONNECTED == ba.getProfileConnectionState(BluetoothHeadset.HEADSET)) {
                    for (StateListener listener : headsetListeners) {
                        if (listener != null) listener.onStateChanged(0);
                    }
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // With no state extra, or a value other than 0 or 1, no listener is called.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        for (StateListener listener : headsetListeners) {
                            if (listener != null) listener.onStateChanged(1);
                        }
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        for (StateListener listener : headsetListeners) {
                            if (listener != null) listener.onStateChanged(0);
                        }
                    }
                }
            }
        }
    }
}
