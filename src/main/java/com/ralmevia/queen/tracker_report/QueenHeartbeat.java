/*
 * Every 60 seconds it reads whether the app is in the foreground and, unless the beat is a
 * repeated offline one, uploads the current location from LocationManager2 with an active flag
 * through MainNetManager.reportLocation. It uses the same singleton and lastState pattern as the
 * 5-second tracking heartbeat, with separate state. The upload response is observed on the Android
 * main thread and filtered, but no action is taken on it. Each method first asks PatchProxy
 * through changeQuickRedirect and returns its result when isSupported is true.
 */
package com.ralmevia.queen.tracker_report;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.location.LocationManager2;
import com.ralmevia.queen.manager.MainNetManager;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.inke.base.track.AppStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class QueenHeartbeat {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * It is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile QueenHeartbeat instance;
    private static final int HEARTBEAT_INTERVAL_SECONDS = 60;
    private static final int STATE_ONLINE = 1;
    private static final int STATE_OFFLINE = 2;
    /**
     * This is the state of the previous beat. The static block sets it to STATE_ONLINE, so the
     * first offline beat is uploaded.
     */
    private static volatile int lastState;

    public static QueenHeartbeat getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2035, new Class[0], QueenHeartbeat.class);
        if (result.isSupported) {
            return (QueenHeartbeat) result.result;
        }
        // The unlocked check skips synchronization once the instance exists. The locked check
        // stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (QueenHeartbeat.class) {
                if (instance == null) {
                    instance = new QueenHeartbeat();
                }
            }
        }
        return instance;
    }

    static {
        lastState = STATE_ONLINE;
    }

    public void startHeartBeat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2036, new Class[0], Void.class).isSupported) {
            return;
        }
        // The first tick arrives after 60 seconds, not at once. Ticks that downstream has not
        // requested are dropped rather than queued. Each call starts a separate stream that is
        // never unsubscribed here.
        Observable.interval(HEARTBEAT_INTERVAL_SECONDS, TimeUnit.SECONDS).onBackpressureDrop().doOnNext(new Action1<Long>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Long aLong) {
                if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 2058, new Class[]{Long.class}, Void.class).isSupported) {
                    return;
                }
                // The state is read on the interval's thread at each tick, and the tick value
                // itself is ignored.
                QueenHeartbeat.reportHeartbeat(QueenHeartbeat.this.getStatus());
            }
        }).subscribe(new DefaultSubscriber("startHeartBeat"));
    }

    private int getStatus() {
        boolean active = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2037, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        if (AppStatus.isActive()) {
            active = true;
        }
        // Foreground counts as online, background as offline.
        return active ? STATE_ONLINE : STATE_OFFLINE;
    }

    private static void reportHeartbeat(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, null, changeQuickRedirect, true, 2038, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Consecutive offline states are reported only once
        if (state != STATE_OFFLINE || lastState != STATE_OFFLINE) {
            lastState = state;
            LocationManager2 lm = LocationManager2.getInstance();
            // The active flag is read again from AppStatus and encoded as 1 for foreground and 0
            // otherwise, unlike the 1 and 2 codes used for state.
            uploadHeartbeatData(lm.getLongitude(), lm.getLatitude(), lm.getProvince(), lm.getCity(), lm.getDistrict(), AppStatus.isActive() ? 1 : 0);
            Logger.log("Heartbeat---60seconds");
        } else {
            lastState = state;
        }
    }

    private static void uploadHeartbeatData(double longitude, double latitude, String province, String city, String district, int state) {
        if (PatchProxy.proxy(new Object[]{new Double(longitude), new Double(latitude), province, city, district, new Integer(state)}, null, changeQuickRedirect, true, 2039, new Class[]{Double.class, Double.class, String.class, String.class, String.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Results are moved to the main thread. The filter passes a response only when it is
        // non-null, successful and has a result entity.
        MainNetManager.reportLocation(longitude, latitude, province, city, district, state).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<RspQueenDefault<BaseEntity>, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(RspQueenDefault<BaseEntity> baseEntityRspQueenDefault) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{baseEntityRspQueenDefault}, this, changeQuickRedirect, false, 2059, new Class[]{RspQueenDefault.class}, Boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return Boolean.valueOf(baseEntityRspQueenDefault != null && baseEntityRspQueenDefault.isSuccess() && baseEntityRspQueenDefault.getResultEntity() != null);
            }
        }).doOnNext(new Action1<RspQueenDefault<BaseEntity>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // The action is empty, so a response that passes the filter reaches DefaultSubscriber
            // unchanged.
            @Override
            public void call(RspQueenDefault<BaseEntity> baseEntityRspQueenDefault) {
            }
        }).subscribe(new DefaultSubscriber(""));
    }
}
