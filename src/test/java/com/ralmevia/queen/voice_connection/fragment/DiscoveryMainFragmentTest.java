package com.ralmevia.queen.voice_connection.fragment;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.TopicActivity;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.facetime.activity.FaceTimeMatchActivity;
import com.ralmevia.queen.facetime.view.FaceTimeEnterView;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.voice_connection.view.LinkEnterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import server.AppServer;

/**
 * The discovery tab of MainActivity, started as the program starts: the declarations other users
 * saved, and the header of entries that the operator's play list names.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryMainFragmentTest {
    private AppServer server;

    @After
    public void logout() {
        // Clears every setting this class sets, so later tests on the same server see no play list
        // or match limits.
        server.settings("{\"play_list\":null,\"voice_match\":null,\"video_match\":null}");
        QueenUserManager.getInstance().logout();
    }

    /** The program's start for this user: MainActivity opens on the discovery tab. */
    public static MainActivity start(ServerUser me) throws Exception {
        StartFlow.storeLogin(me.uid, me.sid);
        MainActivity main = ProfileTestSupport.startMain();
        // The tab's fragment is added under the tag "discovery" after the activity starts, so it
        // is waited for.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("discovery") != null);
        return main;
    }

    private static View discoveryTab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("discovery").getView();
    }

    @Test
    public void theTabListsOtherUsersDeclarations() throws Exception {
        server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "157" + n, "小明");
        ServerUser peer = ServerUser.login(server, "158" + n, "小红");
        // The text carries n, so the row found is this run's and not one left by an earlier run.
        peer.call("EXPANSION_DECLARATION_UPDATE", "{\"dec_info\":{\"content\":\"周末一起去看展吧" + n + "\"}}");
        MainActivity main = start(me);

        RecyclerView list = discoveryTab(main).findViewById(R.id.recycleView);
        waitFor(() -> hasDeclaration(list, "周末一起去看展吧" + n));
        assertEquals("22", ((TextView) discoveryTab(main).findViewById(R.id.friend_title)).getText().toString());
    }

    /**
     * The header shows the play list's entries in its order as the tab is first shown. The video match entry asks for
     * the microphone and the camera, and the grant opens the video match alone, not the voice match beside it (the
     * matches run in Link1V1ActivityTest and FaceTimeMatchActivityTest). The sounds entry opens its screen.
     */
    @Test
    public void theHeadersEntriesOpenTheirJobs() throws Exception {
        server = StartFlow.pointAtServer();
        // The play list's order fixes the header's order, so the indexes below follow it: 0 is
        // video_match, 1 voice_match, 2 voice. The daily limits give each match one match of the
        // day.
        server.settings("{\"play_list\":{\"order_list\":[\"video_match\",\"voice_match\",\"voice\",\"face_test\",\"lottery\"]},"
                + "\"voice_match\":{\"daily_limit\":1},\"video_match\":{\"daily_limit\":1}}");
        MainActivity main = start(ServerUser.login(server, "159" + System.nanoTime() % 100000000L, "小明"));
        // An exact count: the play list's entries and the tab's own.
        ViewGroup head = header(main, 6);
        assertEquals(FaceTimeEnterView.class, head.getChildAt(0).getClass());
        // the voice entry has its match of the day, so a voice match the grant started would open
        LinkEnterView voice = (LinkEnterView) head.getChildAt(1);
        waitFor(() -> voice.getCount() != null);
        // Tapped only after the voice count has loaded, so a voice match wrongly started by the
        // grant would be seen.
        head.getChildAt(0).performClick();
        grantAsked(main, Manifest.permission.CAMERA);
        assertOpened(main, FaceTimeMatchActivity.class);
        // a second tap, with the permissions held, opens it again, and no other screen opened in between
        head.getChildAt(0).performClick();
        assertOpened(main, FaceTimeMatchActivity.class);
        // Index 2 is the "voice" entry of the order list.
        head.getChildAt(2).performClick();
        assertOpened(main, TopicActivity.class);
    }

    /**
     * The tab asks for its header as MainActivity first shows it (onHiddenChanged); the header then has its entries
     * (and the tab's own after them).
     */
    public static ViewGroup header(MainActivity main, int children) throws Exception {
        ViewGroup head = discoveryTab(main).findViewById(R.id.head_layout);
        // Waits for exactly this count, so a header that grows past it never satisfies the wait.
        waitFor(() -> head.getChildCount() == children);
        return head;
    }

    /** The system's permission dialog: the user gives what the app asked for. */
    public static void grantAsked(MainActivity main, String permission) throws Exception {
        // An earlier request for other permissions is passed over until one names this permission.
        waitFor(() -> shadowOf(main).getLastRequestedPermission() != null
                && Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(permission));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Robolectric records the request but never answers it. The grant is stored in the
        // application first, so permission checks made inside the result callback see it held. The
        // callback is then called by hand.
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        // One result per requested permission, all granted, in the request's order.
        int[] given = new int[asked.requestedPermissions.length];
        Arrays.fill(given, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, given);
    }

    /**
     * The screen the tap opened, with the intent that opens it; what goes outside the app (a permission request) is
     * passed over, as StartFlow.follow does.
     */
    public static Intent assertOpened(MainActivity main, Class<?> screen) throws Exception {
        Intent[] opened = new Intent[1];
        // Each poll takes the next recorded start, so intents without a component are consumed and
        // skipped. The array lets the lambda hand the intent out.
        waitFor(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null && opened[0].getComponent() != null);
        assertEquals(screen.getName(), opened[0].getComponent().getClassName());
        return opened[0];
    }

    private static boolean hasDeclaration(RecyclerView list, String text) {
        // The peer is the newest user, so its declaration is the last row: scrolled to, as the user does.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.dec_content);
            if (content != null && text.contentEquals(content.getText())) {
                return true;
            }
        }
        return false;
    }
}
