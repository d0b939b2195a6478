/*
 * Gets a device identifier string called smid from the cn.shuzilm SDK once, keeps it in a static
 * field and in a preference entry, and then turns on app config and tracking. start first looks
 * for a cached value through getSmid. If one exists it is reused at once; otherwise the SDK is
 * queried every five seconds until a non-empty answer arrives. Both paths end in setupTracking. A
 * holder class supplies the single instance, but the value itself lives in static state that all
 * callers share.
 */
package com.ralmevia.queen.base;

import android.content.Context;

import cn.shuzilm.core.Main;

import com.ralmevia.common.CommonManager;
import com.ralmevia.common.network.atom.PhoneInfoConfig;
import com.ralmevia.queen.config.AppConfig;
import com.ralmevia.queen.config.ChannelHelper;
import com.ralmevia.queen.tracker_report.TrackRepairQueue;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.track.codegen.TrackBjBasicSmidGet;
import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.base.utils.PrefsUtils;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.ingkee.base.utils.k.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class SmidManager {
    /**
     * Used by the Robust patch library: when a method is redirected, its PatchProxy check reports
     * isSupported and the patched result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final PrefsUtils.PreferenceHelper.PrefString smidStore;
    private static String smid;

    /**
     * Handle of the polling task; it is null whenever no polling is running and is set back to
     * null once polling stops.
     */
    private Subscription refreshSubscription = null;

    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The class loader initialises the holder once, on first access, so getInstance builds one
         * instance lazily without any locking.
         */
        private static final SmidManager INSTANCE = new SmidManager();
    }

    static {
        // An empty string, not null, marks the value as unknown, and the preference entry under
        // this key also defaults to empty, so every isEmpty check treats both as "not yet known".
        smid = "";
        smidStore = PrefsUtils.PreferenceHelper.create("queen.network.smid", "");
    }

    public static SmidManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4775, new Class[0], SmidManager.class);
        if (proxy.isSupported) {
            return (SmidManager) proxy.result;
        }
        return InstanceHolder.INSTANCE;
    }

    public void start(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 4776, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        try {
            // The SDK is initialised before the cache check, so this runs even when a cached value
            // makes the query unnecessary.
            Main.init(context, "YOUR_PUBLIC_KEY");
            String smidStored = getSmid();
            // A value already in memory or in preferences skips the SDK query entirely and starts
            // tracking at once.
            if (!StringUtils.isEmpty(smidStored)) {
                smid = smidStored;
                setupTracking();
                return;
            }
            // Main.go runs only when nothing is cached; its result is not read here, because the
            // value arrives later through getQueryID.
            Main.go(context, ChannelHelper.getAdCode(), null);
            // Poll every 5 seconds until a smid has been obtained
            this.refreshSubscription = RxExecutors.Computation.schedulePeriodically(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5583, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    // While smid is empty, every tick sends another query. The tick after a result
                    // has set smid is the one that cancels the subscription, so one extra tick
                    // runs after success.
                    if (StringUtils.isEmpty(SmidManager.smid)) {
                        Main.getQueryID(context, ChannelHelper.getAdCode(), null, 1, result -> handleSmidResult(result));
                    } else if (SmidManager.this.refreshSubscription != null) {
                        SmidManager.this.refreshSubscription.unsubscribe();
                        SmidManager.this.refreshSubscription = null;
                    }
                }

                private void handleSmidResult(String result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 5584, new Class[]{String.class}, Void.class).isSupported) {
                        return;
                    }
                    // An empty result is ignored so polling continues; a non-empty one goes to
                    // memory, PhoneInfoConfig and preferences before tracking starts.
                    if (!StringUtils.isEmpty(result)) {
                        SmidManager.smid = result;
                        PhoneInfoConfig.smid = result;
                        SmidManager.saveSmid(result);
                        SmidManager.this.setupTracking();
                    }
                }
            }, 0, 5, TimeUnit.SECONDS);
        } catch (Exception e) {
            // Any exception from SDK setup or scheduling is only printed, and start returns with
            // no polling in place.
            e.printStackTrace();
        }
    }

    /**
     * Reached only once smid is known, from either path. It registers AppConfig, sends the
     * smid-get tracking event, schedules the repair queue and refreshes the auto-track config.
     */
    private void setupTracking() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4777, new Class[0], Void.class).isSupported) {
            return;
        }
        CommonManager.getInstance().registerConfig(new AppConfig());
        TrackUtils.track(new TrackBjBasicSmidGet());
        TrackRepairQueue.getInstance().scheduleRepair();
        AutoTrackManager.getInstance().refreshAutoTrackConfig(QueenAutoTrackManager.Companion.getInstance().getAutoTrackConfig());
    }

    private static void saveSmid(String smidToStore) {
        if (PatchProxy.proxy(new Object[]{smidToStore}, null, changeQuickRedirect, true, 4778, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        smidStore.set(smidToStore);
    }

    private static String loadSmid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4779, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return smidStore.get();
    }

    public String getSmid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4780, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Memory is read first, then preferences. A non-empty stored value is cached in smid so
        // later calls skip the store. An empty store result is returned unchanged, so callers see
        // the default given when the entry was created.
        if (!StringUtils.isEmpty(smid)) {
            return smid;
        }
        String savedSmid = loadSmid();
        if (!StringUtils.isEmpty(savedSmid)) {
            smid = savedSmid;
            return savedSmid;
        }
        return savedSmid;
    }
}
