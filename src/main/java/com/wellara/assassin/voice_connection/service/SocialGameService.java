/*
 * Provides a base for a bound Android service that runs the voice call: onCreate builds the
 * SocialGameAudioManager and starts listening to the phone's call state, and in-process clients
 * reach the instance through LocalBinder. updateLinkInfo starts playing and publishing, endCall
 * stops them, and onDestroy releases everything. An incoming phone call stops the heartbeat and
 * silences both streams; when it ends, callbacks are told, the subclass restarts the heartbeat in
 * startSGHeart, and the saved mute state is applied again.
 */
package com.wellara.assassin.voice_connection.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.wellara.assassin.voice_connection.entity.LinkInfo;
import com.ralmevia.queen.voice_connection.listener.LinkHeartListener;
import com.ralmevia.queen.voice_connection.listener.ValueCallback2;
import com.ralmevia.queen.voice_connection.service.CallMessageSender;
import com.ralmevia.queen.voice_connection.service.LinkAudioPlayer;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Owns the audio manager for its lifetime, listens for phone calls, and lets subclasses decide
 * what a finished phone call means through startSGHeart() (the heartbeat is restarted).
 */
public abstract class SocialGameService extends Service {

    /**
     * Same values as TelephonyManager's CALL_STATE_ constants; RINGING and IDLE are also the
     * values handed to call-state callbacks.
     */
    static final  int                     STATE_OFFHOOK         = 2;
    public static final int               STATE_IDLE            = 0;
    public static final int               STATE_RINGING         = 1;
    /**
     * Null before onCreate and after onDestroy, so every use checks it.
     */
    @Nullable
    SocialGameAudioManager audioManager;
    CompositeSubscription  subscriptions = new CompositeSubscription();

    private List<ValueCallback2> callStateCallbacks    = new ArrayList<>();
    List<LinkHeartListener>  serviceEventListeners = new ArrayList<>();
    /**
     * Assigned outside this class; stopHeartbeat unsubscribes it but keeps the reference.
     */
    Subscription            heartbeatSubscription;//发送心跳 timer
    private PhoneCallListener phoneCallListener;

    /**
     * inCall is set only on RINGING, so IDLE acts only after a call that rang. OFFHOOK has no
     * case: answering keeps the ringing state, and a call that never rang is ignored.
     */
    class PhoneCallListener extends PhoneStateListener {
        private boolean inCall = false;

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case STATE_RINGING:
                    Logger.log("电话响铃");
                    for (ValueCallback2 callback : callStateCallbacks) {
                        if (callback != null) callback.onValue(STATE_RINGING);
                    }
                    // An incoming call stops the heartbeat and mutes both directions; restoring
                    // them is left to startSGHeart() and reapplyMuteState().
                    stopHeartbeat();
                    if (audioManager != null) audioManager.muteAll();
                    inCall = true;
                    break;

                case STATE_IDLE:
                    if (inCall) {
                        Logger.log("电话挂断");
                        for (ValueCallback2 callback : callStateCallbacks) {
                            if (callback != null) callback.onValue(STATE_IDLE);
                        }
                        startSGHeart();
                        inCall = false;
                        // Runs after startSGHeart(), so the subclass can restart the stream before
                        // the saved mute flags are applied again.
                        if (audioManager != null) audioManager.reapplyMuteState();
                    }
                    break;
            }
        }
    }

    /**
     * Called from PhoneCallListener when a call that rang has ended, before the mute state is
     * reapplied.
     */
    public abstract void startSGHeart();

    public void onServiceEvent(String name, int serviceStatus) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = new SocialGameAudioManager(ResourceUtils.getContext());
        // The audio manager exists before the phone listener is registered, so a ringing call can
        // reach muteAll until onDestroy runs.
        registerPhoneStateListener();
    }

    @Nullable
    public SocialGameAudioManager getAudioManager() {
        return audioManager;
    }

    public void addCallStateCallback(ValueCallback2 callback) {
        if (!callStateCallbacks.contains(callback)) callStateCallbacks.add(callback);
    }

    public void removeCallStateCallback(ValueCallback2 callback) {
        callStateCallbacks.remove(callback);
    }

    public void addServiceEventListener(LinkHeartListener listener) {
        if (!serviceEventListeners.contains(listener)) serviceEventListeners.add(listener);
    }

    public void removeServiceEventListener(LinkHeartListener listener) {
        serviceEventListeners.remove(listener);
    }

    /**
     * Clients that bind in the same process call getService to use the service directly.
     */
    public final class LocalBinder extends Binder {
        public SocialGameService getService() {
            return SocialGameService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder on each bind; every one returns this same service.
        return new LocalBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Heartbeat and streams stop first, then the shared LinkAudioPlayer and CallMessageSender
        // are released, listeners cleared, and the phone listener detached with LISTEN_NONE so no
        // call event reaches a destroyed service.
        subscriptions.clear();
        stopHeartbeat();
        if (audioManager != null) {
            audioManager.release();
            audioManager = null;
        }
        LinkAudioPlayer.INSTANCE.release();
        CallMessageSender.getInstance().cancel();
        callStateCallbacks.clear();
        serviceEventListeners.clear();
        if (phoneCallListener != null) {
            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (mgr != null) {
                mgr.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneCallListener = null;
        }
    }

    public void stopHeartbeat() {
        Logger.log("stopSgHeart 心跳停止");
        if (heartbeatSubscription != null) {
            heartbeatSubscription.unsubscribe();
        }
    }

    //开始播放对方流并推流
    public void updateLinkInfo(LinkInfo linkInfo) {
        // Playing starts before publishing; a null LinkInfo or an already destroyed audio manager
        // does nothing.
        if (audioManager != null && linkInfo != null) {
            audioManager.startPlay(linkInfo.stream_addr);
            audioManager.startPublish(linkInfo.publish_addr);
        }
    }

    //通话结束
    public void endCall() {
        // The audio manager is kept, so a later updateLinkInfo can start a new call on it.
        stopHeartbeat();
        if (audioManager != null) {
            audioManager.stopPlayer();
            audioManager.stopPublish();
        }
    }

    /**
     * The listener is kept in a field and unregistered from the TelephonyManager in onDestroy().
     */
    private void registerPhoneStateListener() {
        phoneCallListener = new PhoneCallListener();
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
}
