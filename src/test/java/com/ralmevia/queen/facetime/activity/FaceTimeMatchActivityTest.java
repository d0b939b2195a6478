package com.ralmevia.queen.facetime.activity;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static com.ralmevia.queen.profile.ProfileTestSupport.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.dialog.DialogOneButton;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.facetime.fragment.FaceMatchingFragment;
import com.ralmevia.queen.facetime.fragment.FaceTimeLinkFragment;
import com.ralmevia.queen.voice_connection.fragment.DiscoveryMainFragmentTest;
import com.wellara.conn.ua.UaConnectionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.AppServer;

/**
 * 1v1 video matching as the discovery tab's video match entry opens it on the main screen: the matching page
 * comes first, with the operator's rules, then the wait in the server's queue, which ends in a
 * failed match or a call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIdlePhone.class)
public class FaceTimeMatchActivityTest {
    private AppServer server;
    private ServerUser me;
    private ActivityController<FaceTimeMatchActivity> screen;
    private FaceTimeMatchActivity match;

    /**
     * Leaves no user waiting on the shared server: the cancel the screen sends when the user stops; and the screen
     * closed, so that it binds no later test's call.
     */
    @After
    public void reset() throws Exception {
        screen.pause().stop().destroy();
        me.call("FACETIME_MATCH_CANCEL", "{}");
        server.settings("{\"call\":{},\"play_list\":null}");
        QueenUserManager.getInstance().logout();
        UaConnectionManager.stop();
    }

    /**
     * The user accepts the operator's rules and waits; no other user joins within the operator's match time, so the
     * server takes the user out of the queue and says so. The user tries again, with no time limit now (the second of
     * the day's two video matches), and another user's join starts the call.
     */
    @Test
    public void aFailedMatchOffersAnotherTry() throws Exception {
        TextView button = waitTillTheMatchFails("{\"daily_limit\":2}");
        server.settings("{\"call\":{}}");
        button.performClick();
        assertEquals("匹配中", ((TextView) match.findViewById(R.id.title_tv)).getText().toString());
        ServerUser peer = ServerUser.login(server, "159" + System.nanoTime() % 100000000L, "小红");
        peer.call("FACETIME_TRY_START", "{\"startIfSuccess\":1}");
        waitOnClock(() -> shown() instanceof FaceTimeLinkFragment);
    }

    /** The operator's one video match of the day is spent by the failed wait: the server refuses another and says why. */
    @Test
    public void noVideoMatchLeftTodayIsRefused() throws Exception {
        waitTillTheMatchFails("{\"daily_limit\":1}").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogOneButton);
        TextView why = ShadowDialog.getLatestDialog().findViewById(R.id.txt_content);
        assertEquals("no match left today", why.getText().toString());
    }

    /**
     * The user taps the video match entry of the main screen's discovery tab and gives the microphone and camera; the
     * matching page opens with the operator's rules, which the user accepts (their button answers after 5 s), and the
     * match waits till the operator's match time has passed. Returns the button that tries again.
     */
    private TextView waitTillTheMatchFails(String videoMatch) throws Exception {
        server = StartFlow.pointAtServer();
        server.settings("{\"call\":{\"match_time\":1},\"face_time_rule\":{\"rules\":[\"规则\"]},\"video_match\":" + videoMatch
                + ",\"face_time_tips\":{\"matching_title\":\"匹配中\",\"match_failed_title\":\"暂无合适的人\"},"
                + "\"play_list\":{\"order_list\":[\"video_match\"]}}");
        me = ServerUser.login(server, "153" + System.nanoTime() % 100000000L, "小明");
        MainActivity main = DiscoveryMainFragmentTest.start(me);
        DiscoveryMainFragmentTest.header(main, 2).getChildAt(0).performClick();
        DiscoveryMainFragmentTest.grantAsked(main, Manifest.permission.CAMERA);
        Intent intent = DiscoveryMainFragmentTest.assertOpened(main, FaceTimeMatchActivity.class);
        screen = Robolectric.buildActivity(FaceTimeMatchActivity.class, intent).setup();
        match = screen.get();
        assertTrue(shown() instanceof FaceMatchingFragment);

        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowDialog.getLatestDialog().findViewById(com.wellara.assassin.R.id.know_btn).performClick();
        TextView title = match.findViewById(R.id.title_tv);
        waitFor(() -> "匹配中".equals(title.getText().toString()));
        waitOnClock(() -> "暂无合适的人".equals(title.getText().toString()));
        TextView button = match.findViewById(R.id.match_controller);
        assertEquals("重新匹配", button.getText().toString());
        return button;
    }

    private Fragment shown() {
        return match.getSupportFragmentManager().findFragmentById(R.id.face_time_container);
    }
}
