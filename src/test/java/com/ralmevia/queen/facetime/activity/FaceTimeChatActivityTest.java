package com.ralmevia.queen.facetime.activity;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.route.RouterController;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.ralmevia.queen.facetime.service.FaceTimeConstants;
import com.ralmevia.queen.voice_connection.entity.LinkInfo;
import com.wellara.conn.ua.UaConnectionManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AppServer;

/**
 * A video call placed from the chat with another user (the app started from the launcher): the
 * call screen waits for the other side, the other user answers, the call's time counts from the
 * server's heartbeat, and hanging up ends it for both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIdlePhone.class)
public class FaceTimeChatActivityTest {

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
        // The connection is static. Stopping it keeps the next test from starting on a connection
        // that is already logged in.
        UaConnectionManager.stop();
    }

    @Test
    public void aVideoCallFromTheChatIsAnsweredCountsAndEnds() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        // Both users share the number n; the prefixes 151 and 152 keep their phones apart.
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "151" + n, "小明");
        ServerUser peer = ServerUser.login(server, "152" + n, "小红");
        // the chat offers calls once both have written
        me.call("MESSAGE_SEND", "{\"peer_id\":" + peer.uid + ",\"type\":1,\"content\":\"你好\"}");
        peer.call("MESSAGE_SEND", "{\"peer_id\":" + me.uid + ",\"type\":1,\"content\":\"你好呀\"}");
        StartFlow.storeLogin(me.uid, me.sid);
        // Both permissions are granted up front, so the call starts without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        Activity host = StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 1000));
        RouterController.openUrl(host, "queen://pname=chat&peer_id=" + peer.uid);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        chat.findViewById(R.id.func_face_time).performClick();
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(FaceTimeChatActivity.class.getName(), intent.getComponent().getClassName());

        FaceTimeChatActivity call = Robolectric.buildActivity(FaceTimeChatActivity.class, intent).setup().get();
        // The call screen shows the name the peer set at login.
        assertEquals("小红", ((TextView) call.findViewById(R.id.pre_name)).getText().toString());
        assertEquals("正在等待对方连接", ((TextView) call.findViewById(R.id.pre_tip)).getText().toString());
        // The call_id from this intent is what the peer answers and what the heartbeat asks about.
        LinkInfo link = intent.getParcelableExtra(FaceTimeConstants.LINK_INFO_KEY);

        // the other side answers; the start comes over the connection, which logs in on the app's clock
        waitFor(() -> {
            // Each poll moves the main looper's clock on 100 ms. Without that the connection,
            // which logs in on that clock, would never become authenticated.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return UaConnectionManager.getConnection().isAuthenticated();
        });
        // The answer is sent only once the connection is logged in, because the start reaches the
        // app over it.
        peer.call("MESSAGE_FACETIME_ANSWER", "{\"call_id\":" + link.call_id + "}");
        TextView time = call.findViewById(R.id.chat_control_time);
        // the heartbeat (every 2 s) shows the server's whole seconds: 00:00, then 00:02, or 00:03 when the second
        // heartbeat's answer crosses into the next second (00:01 then 00:03 when the first one does)
        waitFor(() -> time.getText().toString().matches("00:0[1-3]"));
        // The waiting overlay is gone once the call runs.
        assertEquals(View.GONE, call.findViewById(R.id.calling_container).getVisibility());

        call.findViewById(R.id.chat_control_hang_up).performClick();
        // Hanging up finishes the call screen at once, inside the click.
        assertTrue(call.isFinishing());
        // the other side sees the call ended in its heartbeat
        waitFor(() -> heart(peer, link.call_id).get("call_status").getAsInt() == 0);
    }

    /**
     * A failed call is rethrown as an AssertionError, so it fails the test from inside a waitFor
     * condition.
     */
    private static JsonObject heart(ServerUser user, long callId) {
        try {
            return user.call("MESSAGE_FACETIME_HEARTBEAT", "{\"call_id\":" + callId + "}").getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
