/*
 * Starts the app's shared services as a ComponentLifecycle component, and its static init passes
 * the Application to AppLifecycleDispatcher. onAppCreate queues EventBus, logger and Fresco setup
 * on RxJava computation workers and sets up networking and the tracker context on the calling
 * thread. It starts the SDK group (crash reporting, OAID, trackers, risk control, OpenInstall)
 * only when the user has agreed or is logged in, while onProcessReady starts the same group with
 * no such check. Process-name checks keep crash upload, risk control and OpenInstall's init to the
 * main process. Shared state includes the static changeQuickRedirect, PhoneInfoConfig.oaid and the
 * Bugly user id.
 */
package com.ralmevia.queen.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.fm.openinstall.model.AppData;
import com.ralmevia.common.network.atom.PhoneInfoConfig;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.fresco.config.FrescoInitializer;
import com.ralmevia.library.util.AppStorageDirs;
import com.ralmevia.library.util.RxErrorHandler;
import com.ralmevia.queen.AppLifecycleDispatcher;
import com.ralmevia.queen.compoment_lifecycle.ComponentLifecycle;
import com.ralmevia.queen.config.ChannelHelper;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.track.Trackers;
import com.ralmevia.track.codegen.TrackBjOpenInstall;
import com.quavatro.ingkee.base.utils.android.Processes;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.logger.config.LogConfig;
import com.quavatro.ingkee.logger.format.LogFormatter;
import com.quavatro.ingkee.network.http.NetworkConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

import rx.schedulers.Schedulers;

public class AppInitializer implements ComponentLifecycle {
    /**
     * Redirect hook read by every PatchProxy.proxy call in this class: when it reports
     * isSupported, the method returns at once, or returns the redirect's result, and its own body
     * does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The Application calls this from attachBaseContext with its base context and again from
     * onCreate with itself. Only the call with the Application starts the components: onAppCreate
     * for each, then onAppStart.
     */
    public static void init(Context context) {
        if (context instanceof Application) {
            AppLifecycleDispatcher.onAppCreate((Application) context);
            AppLifecycleDispatcher.dispatchInit();
        }
    }

    /**
     * Any exception from installing the Rx error handler is printed and swallowed, so the
     * JLibrary.InitEntry call with the global application context still runs afterwards.
     */
    @Override
    public void onAppPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1519, new Class[0], Void.class).isSupported) {
            return;
        }
        try {
            RxErrorHandler.installErrorHandler();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JLibrary.InitEntry(AppContextHolder.getContext());

    }

    /**
     * EventBus, logger and Fresco are only scheduled here, so their setup can finish after this
     * method returns, while NetworkConfig and the tracker context are set before it does. Code
     * that uses the default EventBus, Logger or Fresco right after onAppCreate can run before
     * their setup.
     */
    @Override
    public void onAppCreate(@NonNull Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 1520, new Class[]{Application.class}, Void.class).isSupported) {
            return;
        }
        onAppCreateHook(application);
        scheduleEventBusInit();
        scheduleLoggerInit(application);
        NetworkConfig.init(null, application);

        scheduleFrescoInit(application);
        Trackers.setApplicationContext(AppContextHolder.getContext());
        // Consent gate: if either flag is true the SDKs start now, and if both are false they wait
        // for onProcessReady.
        if (QueenUserManager.getInstance().isLoginAgree() || QueenUserManager.getInstance().isLogin()) {
            initSdks(application);
        }
    }

    /**
     * Runs the full SDK group without the consent or login check that onAppCreate applies.
     */
    @Override
    public void onProcessReady(@NonNull Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 1521, new Class[]{Application.class}, Void.class).isSupported) {
            return;
        }
        initSdks(application);
    }

    /**
     * Returns at once, and FrescoInitializer.initialize runs later on a computation thread with
     * the captured context.
     */
    private void scheduleFrescoInit(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1522, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        Schedulers.computation().createWorker().schedule(() -> initFresco(context));
    }

    private static void initFresco(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1535, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        FrescoInitializer.initialize(context);
    }

    /**
     * Crash reporting is set up first, so Bugly is already in place while the OAID, tracker, risk
     * control and OpenInstall setup that follows runs.
     */
    private void initSdks(@NonNull Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 1523, new Class[]{Application.class}, Void.class).isSupported) {
            return;
        }
        initCrashReport();
        initOaid();
        Trackers.init();
        initRiskControl();
        initOpenInstall(application);
    }

    private void scheduleLoggerInit(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1524, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        Schedulers.computation().createWorker().schedule(() -> initLogger(context));
    }

    /**
     * Runs on the computation worker queued by scheduleLoggerInit. Both directories sit under
     * AppStorageDirs.getAppFilesRoot(): for a root R the cache is R/recorder_log_cache/Queen and
     * the logs go to R/recorder_log/Queen.
     */
    private void initLogger(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1534, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        LogConfig config = new LogConfig();
        config.name = "Queen";
        config.cacheDir = AppStorageDirs.getAppFilesRoot() + "/recorder_log_cache/" + "Queen";
        config.logDir = AppStorageDirs.getAppFilesRoot() + "/recorder_log/" + "Queen";

        config.debug = false;

        config.tag = "Queen";
        config.maxFileSize = 31457280L;

        config.level = 2;

        // forwards levels 1-4 to Bugly's log under the "Queen" tag
        Logger.init(context, config, new Logger.LogCallback() {
            // Printing is a no-op, so only onLog sends anything to BuglyLog.
            @Override
            public void onPrint(int level, String message, Object... contents) {

            }

            @Override
            public void onLog(int level, String message, Object... contents) {
                if (PatchProxy.proxy(new Object[]{new Integer(level), message, contents}, this, changeQuickRedirect, false, 1404, new Class[]{Integer.class, String.class, Object[].class}, Void.class).isSupported) {
                    return;
                }
                // Each case formats message with contents through LogFormatter before writing it,
                // and a level outside 1 to 4 matches no case and is dropped.
                switch (level) {
                    case 1:
                        BuglyLog.d("Queen", LogFormatter.format(message, contents));
                        break;
                    case 2:
                        BuglyLog.i("Queen", LogFormatter.format(message, contents));
                        break;
                    case 3:
                        BuglyLog.w("Queen", LogFormatter.format(message, contents));
                        break;
                    case 4:
                        BuglyLog.e("Queen", LogFormatter.format(message, contents));
                        break;
                }
            }

        });
    }

    /**
     * 初始化 CrashReport
     */
    private void initCrashReport() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1525, new Class[0], Void.class).isSupported) {
            return;
        }
        // The channel code from ChannelHelper is attached to the crash reports made under this
        // strategy.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(AppContextHolder.getContext());
        strategy.setAppChannel(ChannelHelper.getChannelCode());

        // Upload only from the main process.
        String currentProcessName = Processes.getProcessName();
        // A null process name counts as a non-main process, so that process still records crashes
        // but gets setUploadProcess(false).
        if (currentProcessName != null && currentProcessName.equals(AppContextHolder.getMainProcessName())) {
            strategy.setUploadProcess(true);
        } else {
            strategy.setUploadProcess(false);
        }

        CrashReport.initCrashReport(AppContextHolder.getContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        // Here the user id is set only for a logged-in user, while onAppStart sets it again with
        // no login check.
        if (QueenUserManager.getInstance().isLogin()) {
            CrashReport.setUserId(String.valueOf(QueenUserManager.getInstance().getUid()));
        }
    }

    /**
     * Sets the Bugly user id from QueenUserManager's current uid whatever the login state,
     * overwriting any value initCrashReport set.
     */
    @Override
    public void onAppStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1526, new Class[0], Void.class).isSupported) {
            return;
        }
        CrashReport.setUserId(String.valueOf(QueenUserManager.getInstance().getUid()));
    }

    /**
     * The try covers only the queuing of the task, so an exception thrown inside initEventBus
     * happens on the worker thread and is not caught here.
     */
    private void scheduleEventBusInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1527, new Class[0], Void.class).isSupported) {
            return;
        }
        try {
            Schedulers.computation().createWorker().schedule(() -> initEventBus());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initEventBus() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1533, new Class[0], Void.class).isSupported) {
            return;
        }
        // installDefaultEventBus throws if EventBus.getDefault() has already created the default
        // bus, so this has to run before any code calls getDefault(). Subscriber exceptions are
        // logged, no NoSubscriberEvent is posted for unhandled events, and background and async
        // delivery use ThreadPools.BACKGROUND_EXECUTOR.
        EventBus.builder()
                .logSubscriberExceptions(true)
                .sendNoSubscriberEvent(false)
                .executorService(ThreadPools.BACKGROUND_EXECUTOR.get()).installDefaultEventBus();
    }

    private void initRiskControl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1528, new Class[0], Void.class).isSupported) {
            return;
        }

        // Risk control starts only in the process whose name equals the package name, and a null
        // result from getProcessName fails this test, so nothing is created.
        if (TextUtils.equals(getProcessName(AppContextHolder.getContext()), AppContextHolder.getContext().getPackageName())) {
            com.ishumei.smantifraud.SmAntiFraud.SmOption option = new com.ishumei.smantifraud.SmAntiFraud.SmOption();

            option.setOrganization("YOUR_SHUMEI_ORGANIZATION");
            option.setChannel(ChannelHelper.getChannelCode());
            com.ishumei.smantifraud.SmAntiFraud.create(AppContextHolder.getContext(), option);
        }
    }

    /**
     * Finds this process's name by matching android.os.Process.myPid() against ActivityManager's
     * running app processes. Returns null when the service or its list is null or when no entry
     * has that pid.
     */
    String getProcessName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1529, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    private void onAppCreateHook(Application application) {

    }

    private void initOpenInstall(Context context) {

        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1530, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }

        // OpenInstall.init runs only where ProcessUtils.isMainProcess() is true, but the install
        // listener below is registered in every process that reaches this method.
        if (ProcessUtils.isMainProcess()) {
            com.fm.openinstall.OpenInstall.init(context);
        }
        com.fm.openinstall.OpenInstall.getInstall(new com.fm.openinstall.listener.AppInstallAdapter() {

            @Override
            public void onInstall(AppData appData) {
                if (PatchProxy.proxy(new Object[]{appData}, this, changeQuickRedirect, false, 1444, new Class[]{AppData.class}, Void.class).isSupported) {
                    return;
                }
                String channel = appData.getChannel();
                String installData = appData.getData();
                // The whole AppData goes to the log, while the tracking event carries only the
                // getData() string.
                Logger.log("OpenInstall", "getInstall : installData = " + appData.toString());
                TrackBjOpenInstall trackBjOpenInstall = new TrackBjOpenInstall();
                trackBjOpenInstall.data = installData;
                TrackUtils.track(trackBjOpenInstall);

            }
        });

    }

    private void initOaid() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1531, new Class[0], Void.class).isSupported) {
            return;
        }

        // The lambda forwards whatever OaidHelper reports to onOaidReceived, and when or on which
        // thread that happens depends on OaidHelper.
        OaidHelper oaidHelper = new OaidHelper(oaid -> {
            onOaidReceived(oaid);
        });
        oaidHelper.fetchOaid(AppContextHolder.getContext());
    }

    private static void onOaidReceived(String oaid) {
        if (PatchProxy.proxy(new Object[]{oaid}, null, changeQuickRedirect, true, 1532, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }

        // Each value received, null included, overwrites the static field, so readers see the
        // latest one.
        PhoneInfoConfig.oaid = oaid;
        Logger.log("milt_mdid_oaid:", oaid);
    }
}
