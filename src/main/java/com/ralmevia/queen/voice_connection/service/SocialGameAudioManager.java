/*
 * Runs the audio side of a two-person voice session on top of a VideoManager, which sends the mic,
 * and a VideoPlayer, which plays the peer's stream. The mute and speaker flags live here and are
 * pushed into whichever engine exists. startAudioSend starts the mic stream and startPlayer starts
 * playback, and both create engines lazily. A one-second RxJava poll samples both engines' voice
 * power and passes it to DurationCallback listeners on the main thread. A registered broadcast
 * receiver turns wired and Bluetooth headset changes into StateListener calls. Teardown goes
 * through stopPlayer and stopAudio, and finally release, which also unregisters the receiver and
 * clears the listeners.
 */
package com.ralmevia.queen.voice_connection.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.ralmevia.queen.voice_connection.listener.DurationCallback;
import com.ralmevia.queen.voice_connection.listener.StateListener;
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

    private static final String logTag = "SocialGameAudioManager";

    private Context context;
    private final HeadSetReceiver headSetReceiver;
    private VideoManager videoManager;
    private VideoPlayer videoPlayer;
    /**
     * Each list holds a listener once, judged by equals, and the notify loops skip null entries.
     */
    private List<DurationCallback> audioListeners = new ArrayList<>();
    private List<StateListener> headsetListeners = new ArrayList<>();
    private String sendUrl;
    private String playUrl;

    // Per-session audio state
    private boolean audioMuted = false;
    /**
     * Each mute flag changes only when its engine exists, so it holds the last value actually
     * applied; reapplyMuteState pushes these values back in.
     */
    private boolean playerMuted = false;
    /**
     * Unlike the mute flags, which startAudioSend and stopAudio reset to false, speakerOn keeps
     * its value across sessions.
     */
    private boolean speakerOn = false;
    /**
     * Never reassigned in this class; it is passed to enableLinkMode on each send start.
     */
    private boolean linkMode = true;
    /**
     * Holds the current poll; startVoicePowerPolling cancels the previous one before replacing it.
     */
    private Subscription voicePowerSubscription;
    /**
     * Latest sampled levels, zero until the first sample and again after polling stops.
     */
    private long micVoicePower = 0;
    private long playerVoicePower = 0;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Registers the headset receiver at construction, so each instance needs exactly one release
     * call to unregister it; it also starts SDK logging and sets up Zego before any engine is
     * created.
     */
    SocialGameAudioManager(Context context) {
        this.context = context;
        VideoManager.startSDKLog();
        headSetReceiver = new HeadSetReceiver();
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // Bluetooth headset connection changes are matched by their action string, alongside wired
        // plug events.
        headsetFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        this.context.registerReceiver(headSetReceiver, headsetFilter);
        // Zego app id and app sign are placeholders; supply the real credentials
        ZegoKeeper.setZegoAppInfo(1, 0L, new byte[32]);
        ZegoKeeper.setZegoTestEnv(false);
    }

    // ==================== Listener management ====================

    public void addAudioListener(DurationCallback listener) {
        // Adding the same listener twice still gives one callback per tick.
        if (!this.audioListeners.contains(listener)) {
            this.audioListeners.add(listener);
        }
    }

    public void addHeadsetListener(StateListener listener) {
        if (!this.headsetListeners.contains(listener)) {
            this.headsetListeners.add(listener);
        }
    }

    public void removeAudioListener(DurationCallback listener) {
        this.audioListeners.remove(listener);
    }

    public void removeHeadsetListener(StateListener listener) {
        this.headsetListeners.remove(listener);
    }

    // ==================== State queries ====================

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
     * True only while a manager exists and reports an active send.
     */
    boolean isSendingAudio() {
        return this.videoManager != null && this.videoManager.isSending();
    }

    // ==================== Voice power polling ====================

    private void startVoicePowerPolling() {
        // Cancelling first keeps at most one poll alive when a send is restarted.
        stopVoicePowerPolling();
        // Emits at once and then every second on RxJava's default computation scheduler, where
        // levels are sampled; onBackpressureDrop discards ticks if the main thread falls behind,
        // and observeOn moves the listener calls to the main thread.
        this.voicePowerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .doOnNext(aLong -> updateVoicePower(aLong))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> notifyVoicePower(aLong))
                .subscribe(new DefaultSubscriber("startCheckVoicePower"));
    }

    /**
     * Reads a level only from an engine that exists, so a missing engine keeps its last value, or
     * the zero set by stopVoicePowerPolling.
     */
    private void updateVoicePower(Long count) {
        if (this.videoManager != null) {
            this.micVoicePower = this.videoManager.getVoicePower();
        }
        if (this.videoPlayer != null) {
            this.playerVoicePower = this.videoPlayer.getVoicePower();
        }
    }

    /**
     * Passes the mic level first and the player level second to onDuration.
     */
    private void notifyVoicePower(Long count) {
        for (DurationCallback cb : this.audioListeners) {
            if (cb != null) {
                cb.onDuration(this.micVoicePower, this.playerVoicePower);
            }
        }
    }

    private void stopVoicePowerPolling() {
        if (this.voicePowerSubscription != null) {
            this.voicePowerSubscription.unsubscribe();
        }
        // Zeroing here makes a later poll report 0 for an absent engine rather than a level left
        // from the previous session.
        this.micVoicePower = 0;
        this.playerVoicePower = 0;
    }

    // ==================== Send (mic push) ====================

    public void startAudioSend(String url) {
        // Reset mute state for the new session
        this.audioMuted = false;
        this.playerMuted = false;

        // The manager is created before reapplyMuteState so the reset false value reaches it; with
        // a null manager, setAudioMuted would skip the update.
        if (videoManager == null) {
            videoManager = new VideoManager(context);
        }
        // Also unmutes an existing player, since playerMuted was just set to false.
        reapplyMuteState();
        // A blank url or a send already running skips all of the setup below, so a second call
        // does not restart the stream, though the mute reset above still takes effect.
        if (!TextUtils.isEmpty(url) && this.videoManager != null && !this.videoManager.isSending()) {
            this.sendUrl = url;
            videoManager.setAudioEncodeType(1);
            videoManager.enableLinkMode(linkMode, true);
            videoManager.setEventListener(new SendEventListener());
            videoManager.setZegoCommunicationMode(1);
            videoManager.startSend(sendUrl, false);

            videoManager.setVoiceGain(133);

            // Re-apply speaker mode after a short delay
            AndroidSchedulers.mainThread().createWorker().schedule(new rx.functions.Action0() {
                @Override
                public void call() {
                    SocialGameAudioManager.this.reapplySpeakerAfterSend();
                }
            }, 500, TimeUnit.MILLISECONDS);

            // Apply current audio state after send starts
            setSpeakerOn(speakerOn);
            setAudioMuted(audioMuted);
            // Polling starts only on this successful send path; stopAudio and release stop it.
            startVoicePowerPolling();
        }
    }

    /**
     * Runs on the main thread 500 ms after startSend. It reads speakerOn at that moment, so a
     * change made in between is the one applied.
     */
    private void reapplySpeakerAfterSend() {
        setSpeakerOn(speakerOn);
    }

    // ==================== Play (other person's voice) ====================

    public void startPlayer(String playUrl) {
        // A player created here outlives stopAudio and is dropped only by stopPlayer or release.
        if (this.videoPlayer == null) {
            this.videoPlayer = new VideoPlayer(context);
        }
        // A manager is created even for play-only use because speaker routing goes through
        // VideoManager; without one, setSpeakerOn would be ignored.
        if (this.videoManager == null) {
            this.videoManager = new VideoManager(this.context);
            this.videoManager.setZegoCommunicationMode(1);
        }

        // A blank url leaves any newly created engines idle and keeps the stored playUrl.
        if (!TextUtils.isEmpty(playUrl)) {
            this.playUrl = playUrl;
            this.videoPlayer.setStreamUrl(playUrl, false);
            this.videoPlayer.setEventListener(new PlayerEventListener());

            if (this.videoPlayer != null) {
                this.videoPlayer.start();
                // Set all volume
                this.videoPlayer.setAllVolume(1.0f);

                // Re-apply speaker mode after 500ms
                AndroidSchedulers.mainThread().createWorker().schedule(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        SocialGameAudioManager.this.reapplySpeakerAfterPlay();
                    }
                }, 500, java.util.concurrent.TimeUnit.MILLISECONDS);

                // Apply current state after player start
                setPlayerMuted(playerMuted);
            }
        }
    }

    /**
     * The same deferred speaker re-apply as after sending, scheduled 500 ms after the player
     * starts.
     */
    private void reapplySpeakerAfterPlay() {
        setSpeakerOn(speakerOn);
    }

    /**
     * Unmutes the player, stops and releases it, then nulls it so the next startPlayer builds a
     * fresh one; playerMuted itself is left as it was.
     */
    public void stopPlayer() {
        if (this.videoPlayer != null) {
            this.videoPlayer.setAudioMute(false);
            this.videoPlayer.stop();
            this.videoPlayer.release();
            this.videoPlayer = null;
        }
    }

    /**
     * Reuses the existing player by resetting it, setting the new url and starting it. Does
     * nothing when no player exists or the url is blank, and makes no volume or mute calls of its
     * own.
     */
    public void switchPlayUrl(String playUrl) {
        if (!TextUtils.isEmpty(playUrl) && this.videoPlayer != null) {
            this.playUrl = playUrl;
            this.videoPlayer.reset();
            this.videoPlayer.setStreamUrl(playUrl, false);
            this.videoPlayer.start();
        }
    }

    // ==================== Audio controls ====================

    public void setAudioMuted(boolean muted) {
        // When no manager exists, both the engine call and the stored flag are skipped.
        if (videoManager != null) {
            this.audioMuted = muted;
            this.videoManager.setAudioMute(muted);
        }
    }

    public void setPlayerMuted(boolean muted) {
        if (this.videoPlayer != null) {
            this.playerMuted = muted;
            this.videoPlayer.setAudioMute(muted);
        }
    }

    public void setSpeakerOn(boolean on) {
        if (this.videoManager != null) {
            this.speakerOn = on;
            this.videoManager.setUseSpeaker(on, true);
        }
    }

    /**
     * The toggles follow the setters' rule: with no engine the flag does not flip. For example,
     * speakerOn false becomes true and setUseSpeaker(true) is sent.
     */
    public void toggleSpeaker() {
        if (this.videoManager != null) {
            this.speakerOn = !this.speakerOn;
            this.videoManager.setUseSpeaker(this.speakerOn, true);
        }
    }

    public void toggleAudioMute() {
        if (this.videoManager != null) {
            this.audioMuted = !audioMuted;
            this.videoManager.setAudioMute(audioMuted);
        }
    }

    public void togglePlayerMute() {
        if (this.videoPlayer != null) {
            this.playerMuted = !playerMuted;
            this.videoPlayer.setAudioMute(playerMuted);
        }
    }

    // ==================== Lifecycle ====================

    public void stopAudio() {
        // Reset mute state
        this.audioMuted = false;
        this.playerMuted = false;
        // Only the send is stopped; the player, the speaker flag and the manager are kept for
        // reuse.
        if (this.videoManager != null && this.videoManager.isSending()) {
            this.videoManager.stopSend();
        }
        stopVoicePowerPolling();
    }

    /**
     * Releases in this order: SDK log and Zego SDK, then the receiver, then player and send, then
     * the manager's final release. A second call would unregister the receiver again, which
     * Android rejects with IllegalArgumentException, so this must run once per instance.
     */
    public void release() {
        VideoManager.stopSDKLog();
        ZegoKeeper.releaseZegoSDK();
        if (this.headSetReceiver != null) {
            this.context.unregisterReceiver(this.headSetReceiver);
        }
        this.subscriptions.clear();
        stopPlayer();
        stopAudio();
        if (this.videoManager != null) {
            // Unmutes before finalRelease, as stopPlayer does for the player.
            this.videoManager.setAudioMute(false);
            this.videoManager.finalRelease();
            this.videoManager = null;
        }
        this.sendUrl = null;
        this.playUrl = null;
        this.headsetListeners.clear();
        this.audioListeners.clear();
    }

    // ==================== Synchronous mute helpers ====================

    void muteAllOutput() {
        // Mutes both engines without touching the flags, so reapplyMuteState can later restore the
        // stored choices.
        if (this.videoPlayer != null) {
            this.videoPlayer.setAudioMute(true);
        }
        if (this.videoManager != null) {
            this.videoManager.setAudioMute(true);
        }
    }

    /**
     * Pushes the stored flags into whichever engines exist; a setter whose engine is missing skips
     * its update.
     */
    void reapplyMuteState() {
        setAudioMuted(this.audioMuted);
        setPlayerMuted(this.playerMuted);
    }

    // ==================== Headset broadcast receiver ====================

    public class HeadSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both sources map a connect to onStateChanged(0) and a disconnect to
            // onStateChanged(1).
            String action = intent.getAction();

            if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // Queries the adapter's current profile state instead of reading the intent's
                // extras; any state other than the two checked, such as connecting, notifies
                // nobody.
                if (bluetoothAdapter.getProfileConnectionState(1) == BluetoothAdapter.STATE_DISCONNECTED) {
                    for (StateListener listener : headsetListeners) {
                        if (listener != null) {
                            listener.onStateChanged(1);
                        }
                    }
                } else if (2 == bluetoothAdapter.getProfileConnectionState(1)) {
                    for (StateListener listener : headsetListeners) {
                        if (listener != null) {
                            listener.onStateChanged(0);
                        }
                    }
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action) && intent.hasExtra("state")) {
                // The wired plug state extra is 0 when unplugged and 1 when plugged; other values
                // notify nobody, and intents without the extra are skipped by the hasExtra check
                // above.
                if (intent.getIntExtra("state", 0) == 0) {
                    for (StateListener listener : headsetListeners) {
                        if (listener != null) {
                            listener.onStateChanged(1);
                        }
                    }
                } else if (intent.getIntExtra("state", 0) == 1) {
                    for (StateListener listener : headsetListeners) {
                        if (listener != null) {
                            listener.onStateChanged(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Utility: check if headset (wired or bluetooth) is connected
     */
    public static boolean isHeadsetConnected(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        // getDevices needs API 23, so older releases fall back to the AudioManager route checks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return am.isWiredHeadsetOn() || am.isBluetoothScoOn() || am.isBluetoothA2dpOn();
        } else {
            android.media.AudioDeviceInfo[] devices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            // One wired headphone, wired headset, A2DP or SCO output is enough; any other output
            // type does not count.
            for (android.media.AudioDeviceInfo device : devices) {
                int type = device.getType();
                if (type == android.media.AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || type == android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || type == android.media.AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || type == android.media.AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
            return false;
        }
    }

    // ==================== Event listeners ====================

    private class PlayerEventListener implements VideoEvent.EventListener {
        @Override
        public void onVideoEvent(int event) {
            // Player events are ignored
        }
    }

    private class SendEventListener implements VideoEvent.EventListener {
        @Override
        public void onVideoEvent(int event) {
            // Send events are ignored
        }
    }

    /**
     * Returns true when not sending, or when the send network change value is below 30.
     */
    public boolean isNetworkStable() {
        if (videoManager != null && videoManager.isSending()) {
            // For example, a change value of 29 gives true and 30 gives false.
            return videoManager.getNetWorkChangeValue() < 30;
        }
        return true;
    }
}
