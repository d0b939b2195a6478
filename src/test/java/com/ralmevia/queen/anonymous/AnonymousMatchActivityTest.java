package com.ralmevia.queen.anonymous;

import static com.ralmevia.queen.chat.ChatUiManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.route.RouterController;
import com.ralmevia.queen.chat.ServerUser;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * Anonymous matching as the anonymous_match route opens it: the screen shows the chances left today
 * (the operator's daily limit), another user is already waiting on the server, so the match pairs
 * them and the screen closes after its success animation.
 */
@RunWith(RobolectricTestRunner.class)
public class AnonymousMatchActivityTest {

    @Test
    public void aWaitingPartnerIsMatched() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "133" + n, "小明");
        ServerUser peer = ServerUser.login(server, "134" + n, "小红");
        server.settings("{\"anonymous_match\":{\"display\":1,\"interval\":1,\"countdown\":30,\"daily_limit\":3}}");
        long task = peer.call("ANONYMOUS_MATCH", "{}").getAsJsonObject("data").get("task_id").getAsLong();
        StartFlow.storeLogin(me.uid, me.sid);
        // 介绍弹窗只在第一次出现
        PreferenceHelper.getBoolean("ANONYMOUS_HAVE_MATCH", false).set(true);

        Activity host = StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 1000));
        RouterController.openUrl(host, "queen://pname=anonymous_match");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AnonymousMatchActivity.class.getName(), intent.getComponent().getClassName());

        AnonymousMatchActivity match = Robolectric.buildActivity(AnonymousMatchActivity.class, intent).setup().get();
        TextView remaining = match.findViewById(R.id.anonymous_remain_time);
        waitFor(() -> "今日剩余机会 3次".contentEquals(remaining.getText()));
        // the screen closes after its success animation: the main looper's clock moves on while waiting
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return match.isFinishing();
        });
        JsonObject result = peer.call("ANONYMOUS_MATCH_RESULT", "{\"task_id\":" + task + "}").getAsJsonObject("data");
        assertEquals(me.uid, result.get("peer_id").getAsInt());
    }
}
