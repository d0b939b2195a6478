/*
 * Abstract bound Android Service that is the base for voice-link sessions. It owns the audio
 * manager, the heartbeat subscription, two listener lists and a phone-call state listener.
 * onCreate builds the audio manager and starts listening for phone calls; clients bind through
 * LocalBinder to reach the service, register listeners and call applyLinkInfo to start playback
 * and publishing. The subclass supplies startSGHeart and the heartbeat, and stopHeart unsubscribes
 * it. A ringing phone call pauses the session and the call going idle resumes it. onDestroy
 * releases the audio, cancels pending call messages, clears the listeners and unregisters the
 * phone listener.
 */
package com.ralmevia.queen.voice_connection.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.ralmevia.queen.voice_connection.entity.LinkInfo;
import com.ralmevia.queen.voice_connection.listener.LinkHeartListener;
import com.ralmevia.queen.voice_connection.listener.ValueCallback2;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class SocialGameService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copies of the TelephonyManager values, so PhoneStateHandler can switch on them by short
     * names.
     */
    public static final int CALL_STATE_IDLE = TelephonyManager.CALL_STATE_IDLE;
    public static final int CALL_STATE_RINGING = TelephonyManager.CALL_STATE_RINGING;
    static final int STATE_OFFHOOK = TelephonyManager.CALL_STATE_OFFHOOK;



    /**
     * Only unsubscribed here, never assigned; stopHeart checks it for null and doesn't clear it
     * afterwards.
     */
    Subscription heartSubscription;

    /**
     * clear() in onDestroy unsubscribes every member and leaves the composite usable.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Null before onCreate and after onDestroy, which is why every use checks it.
     */
    @Nullable
    SocialGameAudioManager audioManager;

    /**
     * Notified with 1 when the phone rings and 0 when that call ends.
     */
    private List<ValueCallback2> callListeners = new ArrayList<>();
    /**
     * Package-private so subclasses in this package can reach it; this class only adds, removes
     * and clears it.
     */
    List<LinkHeartListener> gameListeners = new ArrayList<>();

    private PhoneStateHandler phoneStateHandler;


    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5946, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onCreate();
        audioManager = new SocialGameAudioManager(AppContextHolder.getAppContext());
        registerPhoneListener();
    }

    @Nullable
    public SocialGameAudioManager getAudioManager() {
        return audioManager;
    }

    public void addCallListener(ValueCallback2 listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 5947, new Class[]{ValueCallback2.class}, Void.class).isSupported) {
            return;
        }
        // The contains check keeps each listener (by equals) registered at most once, so adding it
        // again doesn't cause duplicate notifications.
        if (!callListeners.contains(listener)) {
            callListeners.add(listener);
        }
    }

    public void removeCallListener(ValueCallback2 listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 5948, new Class[]{ValueCallback2.class}, Void.class).isSupported) {
            return;
        }
        callListeners.remove(listener);
    }

    /**
     * Same rule as addCallListener: a listener already present is not added again.
     */
    public void addGameListener(LinkHeartListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 5949, new Class[]{LinkHeartListener.class}, Void.class).isSupported) {
            return;
        }
        if (!gameListeners.contains(listener)) {
            gameListeners.add(listener);
        }
    }

    public void removeGameListener(LinkHeartListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 5950, new Class[]{LinkHeartListener.class}, Void.class).isSupported) {
            return;
        }
        gameListeners.remove(listener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 5951, new Class[]{Intent.class}, IBinder.class);
        if (proxyResult.isSupported) {
            return (IBinder) proxyResult.result;
        }
        // Each bind gets a new LocalBinder, but every one returns this same service instance.
        return new LocalBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 5952, new Class[]{Intent.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5953, new Class[0], Void.class).isSupported) {
            return;
        }
        // Teardown continues after super.onDestroy, ending with the phone listener's removal; it
        // runs no matter which clients are still bound.
        super.onDestroy();
        subscriptions.clear();
        // Stops the subscription held in heartSubscription, which is not a member of subscriptions
        // and so isn't stopped by the line above.
        stopHeart();
        if (audioManager != null) {
            // Released and nulled so later calls such as applyLinkInfo or the phone handler skip
            // audio work.
            audioManager.release();
            audioManager = null;
        }
        // The LinkAudioPlayer singleton is released even when audioManager was already null.
        LinkAudioPlayer.INSTANCE.release();
        // Cancels every pending message on the shared sender, including any final call event still
        // being retried.
        CallMessageSender.getInstance().cancel();
        callListeners.clear();
        gameListeners.clear();
        if (phoneStateHandler != null) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // LISTEN_NONE unregisters the handler so no phone-state callbacks arrive after
                // destruction.
                tm.listen(phoneStateHandler, PhoneStateListener.LISTEN_NONE);
            }
            phoneStateHandler = null;
        }
    }

    /**
     * Empty hook for subclasses; this class never calls it.
     */
    public void onEvent(String event, int state) {
    }

    public void stopHeart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5954, new Class[0], Void.class).isSupported) {
            return;
        }
        Logger.log("stopSgHeart 心跳停止");
        // Unsubscribing an rx Subscription that is already unsubscribed has no effect, so repeated
        // calls are harmless.
        if (heartSubscription != null) {
            heartSubscription.unsubscribe();
        }
    }

    /**
     * Does nothing when the service is destroyed or info is null. Otherwise it plays the peer
     * stream from stream_addr and publishes local audio to publish_addr, in that order.
     */
    public void applyLinkInfo(LinkInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 5955, new Class[]{LinkInfo.class}, Void.class).isSupported) {
            return;
        }
        if (audioManager != null && info != null) {
            audioManager.startPlayer(info.stream_addr);
            audioManager.startAudioSend(info.publish_addr);
        }
    }

    public void stopAudio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5956, new Class[0], Void.class).isSupported) {
            return;
        }
        // Stops the heartbeat first; the player and the sender stop only while audioManager still
        // exists.
        stopHeart();
        if (audioManager != null) {
            audioManager.stopPlayer();
            audioManager.stopAudio();
        }
    }

    /**
     * The handler is unregistered from TelephonyManager in onDestroy. A null TelephonyManager leaves the
     * service without call detection.
     */
    private void registerPhoneListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5957, new Class[0], Void.class).isSupported) {
            return;
        }
        // The handler is created even when TelephonyManager is null.
        phoneStateHandler = new PhoneStateHandler();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(phoneStateHandler, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Called by PhoneStateHandler when a phone call that had rung goes idle, so the subclass must
     * be able to restart its heartbeat more than once.
     */
    public abstract void startSGHeart();

    class PhoneStateHandler extends PhoneStateListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set only on RINGING, so an IDLE report that doesn't follow a ring (such as the current
         * state reported on registration) does nothing.
         */
        private boolean inCall = false;

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            if (PatchProxy.proxy(new Object[]{serviceState}, this, changeQuickRedirect, false, 5958, new Class[]{ServiceState.class}, Void.class).isSupported) {
                return;
            }
            super.onServiceStateChanged(serviceState);
        }

        @Override
        public void onCallStateChanged(int state, String numberIn) {
            if (PatchProxy.proxy(new Object[]{new Integer(state), numberIn}, this, changeQuickRedirect, false, 5959, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
                return;
            }
            // OFFHOOK falls to default and changes nothing; only a RINGING report starts the
            // in-call handling, and a later IDLE ends it.
            switch (state) {
                case CALL_STATE_IDLE:
                    if (inCall) {
                        Logger.log("电话挂断");
                        for (ValueCallback2 listener : callListeners) {
                            if (listener != null)
                                listener.onValue(0);
                        }
                        // Listeners hear 0 before the heartbeat restarts and before the saved mute
                        // state is reapplied to the audio.
                        startSGHeart();
                        inCall = false;
                        if (audioManager != null)
                            audioManager.reapplyMuteState();
                    }
                    break;
                case CALL_STATE_RINGING:
                    Logger.log("电话响铃");
                    for (ValueCallback2 listener : callListeners) {
                        if (listener != null)
                            listener.onValue(1);
                    }
                    // On a ring, listeners hear 1 first, then the heartbeat stops and all output
                    // is muted. Repeated RINGING reports repeat these steps.
                    stopHeart();
                    if (audioManager != null)
                        audioManager.muteAllOutput();
                    inCall = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * getService returns the outer instance directly, which only works for clients in the same
     * process.
     */
    public final class LocalBinder extends Binder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SocialGameService getService() {
            return SocialGameService.this;
        }
    }
}
