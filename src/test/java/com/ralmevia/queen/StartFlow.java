package com.ralmevia.queen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.LoginResultEntity;
import com.facebook.soloader.SoLoader;
import com.quavatro.ingkee.base.utils.PrefsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/**
 * Plays the host's part in a start: points the app at the server stand-in, opens each activity
 * the program starts, as Android would, and stops once nothing new has come to the front for a
 * while.
 */
public final class StartFlow {
    /** The activities follow opened; those of an earlier test are stopped as the next test points at the server. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private StartFlow() {
    }

    /**
     * The manifest's Application, created on first use (the tests load it lazily). A device gives
     * the app a folder of native libraries, which SoLoader (Fresco's loader) reads at start; here
     * there is none, so SoLoader is first told to load from the JVM's path.
     */
    public static Application application() {
        SoLoader.setInTestMode();
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app finds its server through its service-info config; the server's config goes where
     * the app keeps it, the preference "service-info-cache-public-env-s" of its preference store.
     * The Application has already set its environment, so the environment is switched away and
     * back to reload it. The screens an earlier test left open are paused and stopped first, newest first, as a new
     * process has none in front: they no longer follow pushes for this test's user. Their windows went with that
     * test's looper, so they are not destroyed.
     */
    public static AppServer pointAtServer() throws Exception {
        Application app = application();
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (opened.get(i).get().getApplication() != app) {
                ActivityController<? extends Activity> earlier = opened.remove(i);
                if (!earlier.get().isDestroyed()) {
                    earlier.pause().stop();
                }
            }
        }
        AppServer server = AppServer.shared();
        ServiceInfoManager.getInstance().setEnv(ServiceInfoManager.Environment.TestEnv);
        PrefsUtils.PreferenceHelper.getPreference("service-info-cache-public-env-s", "").set(server.serviceInfoJson());
        ServiceInfoManager.getInstance().setEnv(ServiceInfoManager.Environment.PublicEnv);
        return server;
    }

    /**
     * Stores a login the way the password login does once the server accepted one
     * (QueenLoginModel): the user is marked registered, then logged in.
     */
    public static void storeLogin(int uid, String sid) {
        LoginResultEntity login = new LoginResultEntity();
        login.uid = uid;
        login.sid = sid;
        login.login_mode = LoginResultEntity.LOGIN_MODE_TEL;
        QueenUserManager.getInstance().setRegister(true);
        QueenUserManager.getInstance().login(login);
    }

    /**
     * The launcher's intent, as the home screen sends it.
     */
    public static Intent launcherIntent() {
        Application app = application();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Starts the activity of first, then each activity started after it, and prints each one that
     * comes to the front. Returns them in order once none has come for quietMillis.
     */
    public static List<Activity> follow(Intent first, long quietMillis) throws Exception {
        Application app = application();
        List<Activity> fronts = new ArrayList<>();
        Intent next = first;
        long lastChange = System.currentTimeMillis();
        while (true) {
            if (next != null) {
                lastChange = System.currentTimeMillis();
                if (next.getComponent() == null) {
                    System.out.println("[start] not opened (outside the app): " + next);
                } else {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                    opened.add(controller);
                    Activity activity = controller.get();
                    System.out.println("[start] front: " + type.getName() + (activity.isFinishing() ? " (finished at once)" : ""));
                    fronts.add(activity);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                if (System.currentTimeMillis() - lastChange > quietMillis) {
                    return fronts;
                }
                Thread.sleep(50);
            }
        }
    }

    /**
     * The last activity that came to the front and is still open.
     */
    public static Activity front(List<Activity> fronts) {
        for (int i = fronts.size() - 1; i >= 0; i--) {
            if (!fronts.get(i).isFinishing()) {
                return fronts.get(i);
            }
        }
        return null;
    }
}
