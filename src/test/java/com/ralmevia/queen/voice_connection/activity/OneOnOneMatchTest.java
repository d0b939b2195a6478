package com.ralmevia.queen.voice_connection.activity;

import static com.ralmevia.queen.chat.ChatUiManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.route.RouterController;
import com.ralmevia.queen.chat.ServerUser;
import com.wellara.conn.ua.UaConnectionManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import server.AppServer;

/**
 * 1v1 voice matching as the 1v1_match route opens it, the app started from the launcher: another
 * user is already waiting, so the two are paired and the call starts on both sides.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OneOnOneMatchTest {

    /** The app keeps one connection per process: none is left bound to an earlier test's user. */
    @Before
    public void freshConnection() {
        UaConnectionManager.stop();
    }

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void aWaitingUserIsMatchedAndTheCallStarts() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "141" + n, "小明");
        ServerUser peer = ServerUser.login(server, "142" + n, "小红");
        server.settings("{\"call\":{\"count_down\":120}}");
        peer.call("MATCH_START", "{\"start_if_success\":1}");
        StartFlow.storeLogin(me.uid, me.sid);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        Activity main = StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 1000));
        RouterController.openUrl(main, "queen://pname=1v1_match");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Link1V1Activity.class.getName(), intent.getComponent().getClassName());
        Link1V1Activity match = Robolectric.buildActivity(Link1V1Activity.class, intent).setup().get();

        // the match and the call come over the app's connection, whose retries run on the main looper
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return match.getState() == Link1V1Activity.STATE_LINKING;
        });
        long callId = match.getMPresenter().getLinkInfo().call_id;
        assertEquals(peer.uid, match.getMPresenter().getLinkInfo().peer_id);
        assertEquals(1, peer.call("1V1_CALL_HEARTBEAT_V2", "{\"call_id\":" + callId + "}")
                .getAsJsonObject("data").get("call_status").getAsInt());
    }
}
