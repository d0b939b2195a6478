/*
 * Fans app-wide lifecycle events out to a fixed list of ComponentLifecycle objects, built once
 * when the class loads by sorting the pairs from QueenComponents and keeping each pair's second
 * element. onAppCreate runs in the main process only, in a fixed order: each component's
 * onAppCreate, the one-time permission-granted dispatch, foreground/background tracking through
 * activity callbacks, registration of each component as component callbacks, and a login watcher.
 * dispatchInit, dispatchPermissionGranted and dispatchAppProcessReady are separate entry points
 * that callers invoke themselves. Login, logout and process-ready also ask PatchManager to patch.
 */
package com.ralmevia.queen;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.SystemClock;

import com.ralmevia.common.user.LoginStatusWatcherAdapter;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.library.util.LibraryHelper;
import com.ralmevia.queen.compoment_lifecycle.ComponentLifecycle;
import com.ralmevia.queen.util.ProcessUtils;
import com.wellara.core.tuple.Pair2;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.android.ActivityLifecycleAdapter;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.PatchManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import xin.banana.util.ChainableFunction;
import xin.banana.ops.Seq;

public class AppLifecycleDispatcher {
    private static final boolean ENABLE_LOGGING = false;
    private static final boolean ENABLE_TIMING = false;
    /**
     * Iteration order for every dispatch below; set once in the static block and shared by all
     * callbacks.
     */
    private static final List<ComponentLifecycle> components;
    /**
     * Shared by every caller of dispatchPermissionGranted; once set it is never reset, so
     * permission callbacks reach components only once per process.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private static LibraryHelper helper;

    static {
        // Sorts a copy, so the list returned by QueenComponents keeps its order; sorting the raw
        // list throws ClassCastException unless the pairs are mutually comparable.
        List pairs = new ArrayList<>(QueenComponents.INSTANCE.getComponents());
        Collections.sort(pairs);

        // Mapping keeps the sorted order, so components are always notified in pair order.
        components = Seq.wrap(pairs).map((ChainableFunction<Pair2, ComponentLifecycle>) pair -> extractComponent(pair)).toList();
    }

    private static ComponentLifecycle extractComponent(Pair2 pair) {
        return (ComponentLifecycle) pair.second;
    }

    /**
     * Calls onAppStart in sorted order in the main process only; nothing prevents repeated calls,
     * each one notifies all components again.
     */
    public static void dispatchInit() {
        if (ProcessUtils.isMainProcess()) {
            for (ComponentLifecycle component : components) {
                initComponent(component);
            }
        }
    }

    private static void initComponent(ComponentLifecycle component) {
        component.onAppStart();
    }

    /**
     * The START value is only passed to logStage, whose body is empty, so the stage calls below
     * produce no output.
     */
    public static void onAppCreate(Application application) {
        final long START = SystemClock.uptimeMillis();
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        logStage(AppLifecycleDispatcher.class, "=== onAppCreate == QueenProcesses.isMainProcess", START);

        dispatchAppCreate(application);
        logStage(AppLifecycleDispatcher.class, "=== onAppCreate == dispatchAppCreate", START);
        // Goes through the initialized flag: if dispatchPermissionGranted already ran, this does
        // nothing, and any later call does nothing either.
        dispatchStartPermissionGranted();
        logStage(AppLifecycleDispatcher.class, "=== onAppCreate == dispatchStartPermissionGrated", START);
        registerActivityCallbacks(application);
        logStage(AppLifecycleDispatcher.class, "=== onAppCreate == dispatchAppForegroundAndBackground", START);
        registerCallbacks(application);
        logStage(AppLifecycleDispatcher.class, "=== onAppCreate == dispatchComponentsCallback", START);
        registerLoginWatcher();
        logStage(AppLifecycleDispatcher.class, "=== onAppCreate == dispatchLoginStatusChanged", START);
        finishAppCreate();
        logStage(AppLifecycleDispatcher.class, "=== onAppCreate == onAppCreateFinished", START);
    }

    private static void dispatchAppCreate(Application application) {
        for (ComponentLifecycle component : components) {
            final long StartTime = SystemClock.uptimeMillis();
            attachComponent(application, component);
        }
    }

    private static void dispatchStartPermissionGranted() {
        dispatchPermissionGranted();
    }

    private static void registerCallbacks(Application application) {
        for (ComponentLifecycle component : components) {
            registerComponentCallback(application, component);
        }
    }

    //登录成功需要补充处理的业务，放在这里
    private static void registerLoginWatcher() {
        // Each call adds a new watcher, so this relies on onAppCreate running once per process.
        QueenUserManager.ins().addLoginStatusWatcher(new LoginStatusWatcherAdapter() {
            @Override
            public void afterLogin() {
                // The patch request comes before components hear onLogin.
                PatchManager.getInstance().patch(null);
                for (ComponentLifecycle component : components) {
                    component.onLogin();
                }
            }

            @Override
            public void beforeLogout() {
                // Unlike login and logout done, no patch request is made here.
                for (ComponentLifecycle component : components) {
                    component.onBeforeLogout();
                }
            }

            @Override
            public void afterLogout() {
                PatchManager.getInstance().patch(null);
                for (ComponentLifecycle component : components) {
                    component.onLogoutDone();
                }
            }
        });
    }

    private static void finishAppCreate() {
    }

    private static void attachComponent(Application application, ComponentLifecycle component) {
        component.onAppCreate(application);
    }

    private static void registerComponentCallback(Application application, ComponentLifecycle component) {
        application.registerComponentCallbacks(component);
    }

    /**
     * The first call in the main process wins the compareAndSet; concurrent or later callers skip
     * the loop.
     */
    public static void dispatchPermissionGranted() {
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        if (initialized.compareAndSet(false, true)) {
            for (ComponentLifecycle component : components) {
                notifyPermissionGranted(component);
            }
        }
    }

    private static void notifyPermissionGranted(ComponentLifecycle component) {
        component.onPermissionGranted();
    }

    public static void dispatchAppProcessReady() {
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        // Components get the application from AppContextHolder, not one passed in, so it must be
        // set before this runs.
        for (ComponentLifecycle component : components) {
            component.onProcessReady(AppContextHolder.getApplication());
        }

        //app启动完成，去拉取补丁
        if (PatchManager.getInstance().isMainProcess(AppContextHolder.getContext())) {
            PatchManager.getInstance().patch(null);
        }
    }

    private static void registerActivityCallbacks(Application application) {
        // Starts as true, so the first activity start after registration does not fire
        // onForeground; only a start after a background transition does.
        AtomicBoolean foreground = new AtomicBoolean(true);
        // Holds identity hash codes of started, not yet stopped, activities; touched only from the
        // lifecycle callbacks and the posted task.
        List<Integer> activities = new ArrayList<>();
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {

            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                activities.add(System.identityHashCode(activity));
                // Size 1 means the count just went from zero to one started activity.
                if (activities.size() == 1 && foreground.compareAndSet(false, true)) {
                    for (ComponentLifecycle component : components) {
                        component.onForeground();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);

                // new Handler() binds to the calling thread's looper, so the removal and
                // background check run after this callback returns, not inside it.
                new Handler().post(() -> {
                    notifyIfNoActivities(activities, activity, foreground);
                });

                // Logs are flushed on every activity stop, not only when going to the background.
                Logger.log("flush xlog...");
                Logger.flush();
            }

            private void notifyIfNoActivities(List<Integer> activities, Activity activity, AtomicBoolean foreground) {
                // Boxing is needed: remove(int) would remove by index instead of by value.
                activities.remove(Integer.valueOf(System.identityHashCode(activity)));
                // An empty list while still marked foreground fires onBackground once, until a
                // later start flips the flag back.
                if (activities.isEmpty() && foreground.compareAndSet(true, false)) {
                    for (ComponentLifecycle component : components) {
                        component.onBackground();
                    }
                }
            }
        });
    }

    /**
     * Empty body; the class and START arguments are ignored.
     */
    private static final void logStage(Class<AppLifecycleDispatcher> clazz, String stage, long START) {
    }
}
