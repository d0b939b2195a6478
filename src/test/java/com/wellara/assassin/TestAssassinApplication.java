package com.wellara.assassin;

import android.content.Context;

import com.facebook.soloader.SoLoader;
import com.quavatro.ingkee.base.utils.PrefsUtils;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.ActivityCollector;
import com.ralmevia.queen.conn.config.ConnConfigManager;
import com.wellara.conn.ua.UaConnectionManager;

import org.greenrobot.eventbus.EventBus;

import io.rong.imlib.RongIMClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The manifest's Application as Robolectric creates it in tests (Robolectric takes "Test" + its
 * name when there is such a class). A device gives the app a folder of native libraries, which
 * Fresco's SoLoader reads at start; here there is none, so SoLoader loads from the JVM's path.
 * Robolectric keeps classes loaded from one test to the next, so the EventBus default instance the
 * last test's app installed is dropped first, as a new process would start without one; so are the
 * connection config poller the last test's app left (with its request, which may still be waiting on
 * that test's addresses), the long connection it left (logged in as that test's user), its chat kit's
 * connection, the login watchers
 * the earlier apps registered (each start registers its own), and the open activities ActivityCollector
 * kept, with its watch on the last test's app (the launcher starts it on this one), and the preference store
 * PrefsUtils keeps once it is first asked for (the last test's app's, with what that test stored). The app
 * installs its EventBus on a worker thread as it starts, which on a device is done long before a
 * screen asks for the bus; a loaded test machine can be slower, so the start waits for it.
 */
public class TestAssassinApplication extends AssassinApplication {
    @Override
    protected void attachBaseContext(Context base) {
        // Set before the app's start, since on the JVM there is no native library folder for
        // SoLoader to read.
        SoLoader.setInTestMode();
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            // Cleared so the next getDefault builds a new bus. The wait in onCreate relies on this
            // field being null until this app installs its bus.
            field.set(null, null);
            // The old poller is stopped before its instance is replaced, so its pending request no
            // longer runs against the last test's addresses.
            ConnConfigManager.getInstance().stopPolling();
            Constructor<ConnConfigManager> fresh = ConnConfigManager.class.getDeclaredConstructor();
            fresh.setAccessible(true);
            Field config = ConnConfigManager.class.getDeclaredField("instance");
            config.setAccessible(true);
            // A new instance from the private constructor, as a new process would hold.
            config.set(null, fresh.newInstance());
            Field activities = ActivityCollector.class.getDeclaredField("activities");
            activities.setAccessible(true);
            ((List<?>) activities.get(ActivityCollector.INST)).clear();
            Field registered = ActivityCollector.class.getDeclaredField("registered");
            registered.setAccessible(true);
            // Set back to false so this app registers its own watch again.
            registered.setBoolean(ActivityCollector.INST, false);
            Field memoized = PrefsUtils.PreferenceHelper.defaultPrefs.getClass().getDeclaredField("val$delegate");
            memoized.setAccessible(true);
            Object store = memoized.get(PrefsUtils.PreferenceHelper.defaultPrefs);
            Field initialized = store.getClass().getDeclaredField("initialized");
            initialized.setAccessible(true);
            // Marks the memoized store as not yet read, so the next request for it loads this
            // app's preferences.
            initialized.setBoolean(store, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // These run before super, so the app starts with no connection and no watchers left by an
        // earlier app.
        UaConnectionManager.stop();
        RongIMClient.getInstance().disconnect();
        QueenUserManager.getInstance().clearLoginStatusWatchers();
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            // At most 500 tries of 10 ms, about 5 seconds. If the bus is still absent after that,
            // the start goes on without it.
            for (int i = 0; i < 500 && field.get(null) == null; i++) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
