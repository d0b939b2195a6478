/*
 * Wires up the app-wide Tracker. setApplicationContext hands over the context, init installs a
 * session provider and starts TrackSession, and sendTrackData feeds objects to one lazily built
 * Tracker. That Tracker uploads through TrackDataUploader, receives 15 seconds as 15000 ms, and
 * fills records from the path, uid, log id and check suppliers. Those suppliers are read only
 * inside trackerSupplier's get(), so they are already set when the Tracker is built.
 */
package com.ralmevia.track;

import android.content.Context;

import com.ralmevia.common.CommonManager;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.CommonConfig;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.base.utils.digest.DigestUtils;
import com.quavatro.ingkee.base.utils.guava.Supplier;
import com.quavatro.ingkee.base.utils.guava.Suppliers;
import com.quavatro.inke.base.track.TrackData;
import com.quavatro.inke.base.track.TrackDataFiller;
import com.quavatro.inke.base.track.TrackSession;
import com.quavatro.inke.base.track.Tracker;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

public class Trackers implements ProguardKeep {

    public static final Supplier<String> pathSupplier = new Supplier<String>() {
        @Override
        public String get() {
            return "";
        }
    };

    public static final Supplier<Integer> uidSupplier = new Supplier<Integer>() {
        @Override
        public Integer get() {
            return QueenUserManager.getInstance().getUid();
        }
    };

    public static final Supplier<String> logIdSupplier = new Supplier<String>() {
        @Override
        public String get() {
            return ServiceInfoManager.getInstance().getLogId();
        }
    };

    /**
     * Parses trackData.when as a decimal long, which throws NumberFormatException when the value
     * is not numeric.
     */
    public static final Func1<TrackData, String> chkSupplier = new Func1<TrackData, String>() {
        @Override
        public String call(TrackData trackData) {
            return TrackSignatureBuilder.buildSignString(Long.parseLong(trackData.when), trackData.userId, trackData.session);
        }
    };

    private Trackers() {
    }

    public static void setApplicationContext(Context context) {
        Tracker.setApplicationContext(context);
    }

    /**
     * 业务初始化
     */
    public static void init() {

        // Each session joins characters 8 to 23 of the version digest with the same range of a
        // random UUID digest, giving 16 plus 16 characters. Both digests must be at least 24
        // characters long, or substring throws.
        TrackSession.setSessionProvider(new TrackSession.SessionProvider() {
            @Override
            public String createSession() {
                CommonConfig mCommonConfig = CommonManager.getInstance().mCommonConfig;
                String verisonCode = "";
                if (mCommonConfig != null) {
                    verisonCode = DigestUtils.digest(mCommonConfig.getClientVersion());
                }
                String UUID = DigestUtils.digest(java.util.UUID.randomUUID().toString());
                // Without a config the version digest stays empty, so a readable fallback string
                // showing both values is returned instead.
                if (verisonCode.length() == 0 || UUID.length() == 0){
                    return "session_not_get version：" + verisonCode + "uuid:" + UUID;
                }
                return verisonCode.substring(8, 24) + UUID.substring(8, 24);
            }
        });

        TrackSession.init();
    }

    public static Tracker getTracker() {
        return trackerSupplier.get();
    }

    /**
     * Any Throwable from getting or using the tracker is printed and sent to the crash reporter
     * wrapped in a RuntimeException, so it never reaches the caller.
     */
    public static void sendTrackData(Object object) {
        try {
            trackerSupplier.get().track(object);
        } catch (Throwable t) {
            t.printStackTrace();
            CrashReport.postCatchedException(new RuntimeException("埋点加密异常", t));
        }
    }

    /**
     * memoize builds the Tracker on the first get and returns that same instance afterwards. The
     * synchronized wrapper keeps two threads from building it at the same time.
     */
    private static final Supplier<Tracker> trackerSupplier = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<Tracker>() {
        @Override
        public Tracker get() {
            return new Tracker(
                    TimeUnit.SECONDS.toMillis(15),
                    new TrackDataUploader(),
                    new TrackDataFiller(Trackers.pathSupplier, Trackers.uidSupplier, Trackers.logIdSupplier, Trackers.chkSupplier)
            );
        }
    }));
}
