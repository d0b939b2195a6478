package com.ralmevia.queen.facetime.activity;

import static com.ralmevia.queen.chat.ChatUiManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.facetime.FaceTimeNavigator;
import com.ralmevia.queen.facetime.fragment.FaceMatchingFragment;
import com.wellara.conn.ua.UaConnectionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.AppServer;

/**
 * 1v1 video matching as the discovery entry opens it (FaceTimeNavigator.launch): the matching page
 * comes first, with the operator's rules, then the wait in the server's queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIdlePhone.class)
public class FaceTimeMatchActivityTest {
    private AppServer server;

    @After
    public void reset() {
        server.settings("{\"call\":{}}");
        QueenUserManager.getInstance().logout();
        UaConnectionManager.stop();
    }

    /** No other user joins within the operator's match time: the server takes the user out of the queue and says so. */
    @Test
    public void aFailedMatchOffersAnotherTry() throws Exception {
        server = StartFlow.pointAtServer();
        server.settings("{\"call\":{\"match_time\":1},\"face_time_rule\":{\"rules\":[\"规则\"]},"
                + "\"face_time_tips\":{\"matching_title\":\"匹配中\",\"match_failed_title\":\"暂无合适的人\"}}");
        ServerUser me = ServerUser.login(server, "153" + System.nanoTime() % 100000000L, "小明");
        StartFlow.storeLogin(me.uid, me.sid);

        Activity host = Robolectric.setupActivity(Activity.class);
        FaceTimeNavigator.launch(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FaceTimeMatchActivity.class.getName(), intent.getComponent().getClassName());
        FaceTimeMatchActivity match = Robolectric.buildActivity(FaceTimeMatchActivity.class, intent).setup().get();
        Fragment shown = match.getSupportFragmentManager().findFragmentById(R.id.face_time_container);
        assertTrue(shown instanceof FaceMatchingFragment);

        // the rules first: their button answers after 5 s; then the user waits in the queue
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowDialog.getLatestDialog().findViewById(com.wellara.assassin.R.id.know_btn).performClick();
        TextView title = match.findViewById(R.id.title_tv);
        TextView button = match.findViewById(R.id.match_controller);
        waitFor(() -> "匹配中".equals(title.getText().toString()));

        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "暂无合适的人".equals(title.getText().toString());
        });
        assertEquals("重新匹配", button.getText().toString());
        button.performClick();
        assertEquals("匹配中", title.getText().toString());
    }
}
