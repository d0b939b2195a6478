package com.ralmevia.queen.timeline;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;

import org.robolectric.Robolectric;

import server.AppServer;

/**
 * Two users on the server stand-in, and the program started from the launcher for one of them:
 * MainActivity with a tab of its tab bar tapped, and the screens it starts.
 */
public final class TwoUsers {
    public final AppServer server;
    public final ServerUser me;
    public final ServerUser peer;

    public TwoUsers() throws Exception {
        server = StartFlow.pointAtServer();
        // The time-based suffix, below 10^8, keeps phone numbers apart across tests on one server.
        // Both users share it and differ only in prefix.
        long n = System.nanoTime() % 100000000L;
        me = ServerUser.login(server, "139" + n, "小明");
        peer = ServerUser.login(server, "138" + n, "小红");
    }

    /** The launcher started with user's login stored, and the tab bar's tab (feed, mine...) tapped. */
    public static MainActivity openTab(ServerUser user, String tab) throws Exception {
        StartFlow.storeLogin(user.uid, user.sid);
        // The stored login is expected to take the launch flow to MainActivity, hence the cast.
        MainActivity main = (MainActivity) StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 1500));
        // Tabs are found by view tag, so tab must match a tag such as "feed" or "mine".
        View item = main.findViewById(R.id.main_tab_bar).findViewWithTag(tab);
        item.performClick();
        return main;
    }

    /** The activity that from started next, opened as Android opens it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // peek only looks. get then consumes the intent, so a later call sees the start after it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup runs create, start and resume, as a real launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
