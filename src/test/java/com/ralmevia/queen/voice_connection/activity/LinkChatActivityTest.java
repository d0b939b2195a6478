package com.ralmevia.queen.voice_connection.activity;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.route.RouterController;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.ralmevia.queen.voice_connection.entity.LinkInfo;
import com.ralmevia.queen.voice_connection.service.CallConstants;
import com.wellara.conn.ua.UaConnectionManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * A voice call placed from the chat with another user (the app started from the launcher): the call
 * screen waits while the other side rings, the other user answers, the call counts, and hanging up
 * ends it for both.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkChatActivityTest {

    /**
     * Runs after every test, passed or failed. The user manager and the long connection outlive
     * the test, so the next test's app would otherwise start logged in and connected as this user.
     */
    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
        UaConnectionManager.stop();
    }

    @Test
    public void aCallFromTheChatIsAnsweredCountsAndEnds() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        // At most 8 digits, so "137" + n is at most 11 characters. It changes every run, so the
        // two users do not collide with earlier runs on the same server. It is not padded, so a
        // small n gives a shorter number.
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "137" + n, "小明");
        ServerUser peer = ServerUser.login(server, "138" + n, "小红");
        // the chat offers calls once both have written
        me.call("MESSAGE_SEND", "{\"peer_id\":" + peer.uid + ",\"type\":1,\"content\":\"你好\"}");
        peer.call("MESSAGE_SEND", "{\"peer_id\":" + me.uid + ",\"type\":1,\"content\":\"你好呀\"}");
        StartFlow.storeLogin(me.uid, me.sid);
        // Granted before the call button is tapped, so the call flow finds the microphone
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        Activity host = StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 1000));
        RouterController.openUrl(host, "queen://pname=chat&peer_id=" + peer.uid);
        // openUrl only records the start; Robolectric launches nothing, so the chat screen is
        // built from the recorded intent.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        chat.findViewById(R.id.func_call).performClick();
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(LinkChatActivity.class.getName(), intent.getComponent().getClassName());

        LinkChatActivity call = Robolectric.buildActivity(LinkChatActivity.class, intent).setup().get();
        TextView status = call.findViewById(R.id.link_chat_status);
        assertEquals("正在等待对方接听", status.getText().toString());
        // The peer answers this id, so it must be the id the call screen was opened with.
        long callId = ((LinkInfo) intent.getParcelableExtra(CallConstants.linkInfoKey)).call_id;

        // the other side rings and answers; the start comes over the connection, which logs in on the app's clock
        waitFor(() -> {
            // The paused main looper moves its clock only when idled, and the connection's login
            // runs on that clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return UaConnectionManager.getConnection().isAuthenticated();
        });
        // Answered only once the connection is logged in, so the call's start has a connection to
        // arrive on.
        peer.call("MESSAGE_CALL_ANSWER", "{\"call_id\":" + callId + "}");
        waitFor(() -> "通话中".contentEquals(status.getText()));
        TextView time = call.findViewById(R.id.link_chat_time);
        // the call's clock ticks on the main looper, whose time moves on while waiting
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "00:01".contentEquals(time.getText());
        });

        call.findViewById(R.id.link_chat_hang_up).performClick();
        // Hanging up finishes the screen at once, with no wait.
        assertTrue(call.isFinishing());
        // the other side sees the call ended in its heartbeat
        waitFor(() -> heart(peer, callId).get("call_status").getAsInt() == 0);
        // At least 1, since the call's clock was seen at 00:01 before hanging up.
        assertTrue(heart(peer, callId).get("call_time").getAsInt() >= 1);
    }

    /**
     * Any failure of the request becomes a test failure, so this throws nothing checked and fits
     * inside the waitFor lambdas.
     */
    private static JsonObject heart(ServerUser user, long callId) {
        try {
            return user.call("MESSAGE_CALL_HEARTBEAT", "{\"call_id\":" + callId + "}").getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
