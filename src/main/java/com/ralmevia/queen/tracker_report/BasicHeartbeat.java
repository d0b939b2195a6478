/*
 * Every 5 seconds, starting 5 seconds after startHeartBeat, it sends a network-check request
 * through TrackNetManager and times the round trip. It then sends a tracking event with the
 * response error code, the elapsed milliseconds and whether the app is in the foreground.
 * concatMap runs the requests one after another, so the shared timestamp that beginRequest sets is
 * still the start time of the request whose response reportDuration receives. The static lastState
 * field is kept across beats so that repeated offline beats are suppressed. Each method first asks
 * PatchProxy through changeQuickRedirect and returns its result when isSupported is true.
 */
package com.ralmevia.queen.tracker_report;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.track.Trackers;
import com.ralmevia.track.codegen.TrackBjBasicHeartbeat;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.inke.base.track.AppStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class BasicHeartbeat {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * It is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile BasicHeartbeat instance;
    private static final int HEARTBEAT_INTERVAL_SECONDS = 5;
    private static final int STATE_ONLINE = 1;
    private static final int STATE_OFFLINE = 2;
    /**
     * This is the state of the previous beat. The static block sets it to STATE_ONLINE, so the
     * first offline beat after startup is always sent.
     */
    private static volatile int lastState;

    public static BasicHeartbeat getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2048, new Class[0], BasicHeartbeat.class);
        if (result.isSupported) {
            return (BasicHeartbeat) result.result;
        }
        // The unlocked check skips synchronization once the instance exists. The locked check
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (BasicHeartbeat.class) {
                if (instance == null) {
                    instance = new BasicHeartbeat();
                }
            }
        }
        return instance;
    }

    static {
        lastState = STATE_ONLINE;
    }

    /**
     * Each call subscribes a separate interval stream with its own timestamp array, and the
     * subscription is not kept.
     */
    public void startHeartBeat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2049, new Class[0], Void.class).isSupported) {
            return;
        }
        // Start time of the current request, shared by both stages
        long[] timestamp = new long[1];
        // Ticks that downstream has not requested are dropped instead of buffered, so a slow
        // request skips beats rather than building a backlog.
        Observable.interval(HEARTBEAT_INTERVAL_SECONDS, TimeUnit.SECONDS).onBackpressureDrop()
                .concatMap(aLong -> beginRequest(timestamp, aLong))
                .doOnNext(rspQueenDefault -> reportDuration(timestamp, (RspQueenDefault) rspQueenDefault))
                .subscribe(new DefaultSubscriber("startHeartBeat"));
    }

    private Observable beginRequest(long[] timestamp, Long aLong) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{timestamp, aLong}, this, changeQuickRedirect, false, 2054, new Class[]{long[].class, Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // The start time is written before the request Observable is created, so the later
        // subtraction in reportDuration measures this request.
        timestamp[0] = System.currentTimeMillis();
        return requestNetworkCheck();
    }

    private void reportDuration(long[] timestamp, RspQueenDefault rspQueenDefault) {
        if (PatchProxy.proxy(new Object[]{timestamp, rspQueenDefault}, this, changeQuickRedirect, false, 2053, new Class[]{long[].class, RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        // For example, a start of 1000 ms and a response at 1250 ms give a duration of 250, which
        // is sent as the string "250".
        long duration = System.currentTimeMillis() - timestamp[0];
        sendHeartbeatTrack(rspQueenDefault.getErrorCode(), String.valueOf(duration), getStatus());
    }

    private int getStatus() {
        boolean active = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2050, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        if (AppStatus.isActive()) {
            active = true;
        }
        // Foreground counts as online, background as offline.
        return active ? STATE_ONLINE : STATE_OFFLINE;
    }

    private static void sendHeartbeatTrack(int code, String duration, int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), duration, new Integer(status)}, null, changeQuickRedirect, true, 2051, new Class[]{Integer.class, String.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Consecutive offline states are reported only once
        if (status != STATE_OFFLINE || lastState != STATE_OFFLINE) {
            lastState = status;
            TrackBjBasicHeartbeat heartbeat = new TrackBjBasicHeartbeat();
            heartbeat.action = String.valueOf(status);
            heartbeat.duration_ms = duration;
            heartbeat.errcode = String.valueOf(code);
            Trackers.sendTrackData(heartbeat);
            Logger.log("TrackBjBasicHeartbeat---5seconds");
            return;
        }
        lastState = status;
    }

    private Observable<RspQueenDefault<BaseEntity>> requestNetworkCheck() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2052, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // The response's error code later becomes the errcode of the tracking event.
        return TrackNetManager.checkNetwork();
    }
}
