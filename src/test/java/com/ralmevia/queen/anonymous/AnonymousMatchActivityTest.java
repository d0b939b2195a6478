package com.ralmevia.queen.anonymous;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.route.RouterController;
import com.ralmevia.queen.chat.ServerUser;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/**
 * Anonymous matching as the anonymous_match route opens it: the screen shows the chances left today
 * (the operator's daily limit); another user already waiting on the server is matched, and with no
 * one waiting the wait ends at the operator's countdown; with no chance left the match is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AnonymousMatchActivityTest {
    private AppServer server;
    private ServerUser me;

    @Before
    public void login() throws Exception {
        server = StartFlow.pointAtServer();
        // "133" plus the last eight digits of nanoTime makes a new user on the shared server for
        // each test. For example, 123456789012 gives "13356789012". Leading zeros drop, so the
        // number can be shorter.
        me = ServerUser.login(server, "133" + System.nanoTime() % 100000000L, "小明");
    }

    /** Another user waits: the match pairs them and the screen closes after its success animation. */
    @Test
    public void aWaitingPartnerIsMatched() throws Exception {
        ServerUser peer = ServerUser.login(server, "134" + System.nanoTime() % 100000000L, "小红");
        // Settings come before the peer's match, so its task runs under this display, countdown
        // and limit.
        server.settings("{\"anonymous_match\":{\"display\":1,\"interval\":1,\"countdown\":30,\"daily_limit\":3}}");
        // The peer waits first. Its task id is kept to ask later whom it was paired with.
        long task = peer.call("ANONYMOUS_MATCH", "{}").getAsJsonObject("data").get("task_id").getAsLong();
        ActivityController<AnonymousMatchActivity> screen = open();
        AnonymousMatchActivity match = screen.get();
        // A first match: the screen shows the day's chances (its result poll starts with them, so a push of the match
        // stops it; a poll started after the push would go on sending as the next test's user), the intro comes
        // first, and its dismissal starts the match.
        TextView remaining = match.findViewById(R.id.anonymous_remain_time);
        waitFor(() -> "今日剩余机会 3次".contentEquals(remaining.getText()));
        // The intro's i_see button dismisses it, and that dismissal starts the match.
        ShadowDialog.getLatestDialog().findViewById(R.id.i_see).performClick();
        // the screen closes after its success animation: the main looper's clock moves on while waiting
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return match.isFinishing();
        });
        JsonObject result = peer.call("ANONYMOUS_MATCH_RESULT", "{\"task_id\":" + task + "}").getAsJsonObject("data");
        // The peer's result names this user, so the pair was made on the server, not only shown.
        assertEquals(me.uid, result.get("peer_id").getAsInt());
        // The finished screen goes away as Android ends it: its pause cancels the match its result poll may have sent
        // again, which also stops that poll (no task), so it sends nothing as the next test's user.
        screen.pause().stop().destroy();
        // The button's label going back to 开始匹配 shows the pause's cancel has gone through.
        waitFor(() -> "开始匹配".contentEquals(((TextView) match.findViewById(R.id.again_match_btn)).getText()));
    }

    /**
     * A first match comes after the intro, when the screen shows today's chances and has the operator's countdown
     * (2 s here): no one else waits, so the wait ends then and the screen offers another try.
     */
    @Test
    public void theOperatorsCountdownEndsAWait() throws Exception {
        // A countdown of 2 matches the 2 s the looper's clock is moved below.
        server.settings("{\"anonymous_match\":{\"display\":1,\"interval\":1,\"countdown\":2,\"daily_limit\":3}}");
        AnonymousMatchActivity match = open().get();
        TextView remaining = match.findViewById(R.id.anonymous_remain_time);
        waitFor(() -> "今日剩余机会 3次".contentEquals(remaining.getText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.i_see).performClick();
        TextView again = match.findViewById(R.id.again_match_btn);
        // the match is under way (and stored) before the countdown ends it and before the cancel below
        waitFor(() -> "匹配中".contentEquals(again.getText()));
        // The app's clock moves only here, by exactly the countdown, so this is what ends the
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, again.getVisibility());
        assertEquals("再来一次", again.getText().toString());
        // leaves no user waiting on the shared server
        me.call("ANONYMOUS_MATCH_CANCEL", "{}");
    }

    /** No chance left today (the operator's daily limit 0): the server refuses the match, and the screen offers another try at once. */
    @Test
    public void aMatchWithNoChanceLeftTodayIsRefused() throws Exception {
        // A daily limit of 0 makes the screen show 0 chances and the server refuse.
        server.settings("{\"anonymous_match\":{\"display\":1,\"interval\":1,\"countdown\":30,\"daily_limit\":0}}");
        AnonymousMatchActivity match = open().get();
        TextView remaining = match.findViewById(R.id.anonymous_remain_time);
        waitFor(() -> "今日剩余机会 0次".contentEquals(remaining.getText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.i_see).performClick();
        // the app's clock stands still here, so it is the refusal, not the 30 s countdown
        waitFor(() -> "再来一次".contentEquals(((TextView) match.findViewById(R.id.again_match_btn)).getText()));
        // The toast carries the server's refusal text.
        assertEquals("no match left today", ShadowToast.getTextOfLatestToast());
    }

    /** The route opens the screen; it shows the intro first to a user who never matched. */
    private ActivityController<AnonymousMatchActivity> open() throws Exception {
        // The login is stored before the launcher runs, so the host is the logged-in front screen.
        StartFlow.storeLogin(me.uid, me.sid);
        Activity host = StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 1000));
        RouterController.openUrl(host, "queen://pname=anonymous_match");
        // The router starts the screen from the host, so its intent is on the host's shadow, not
        // the application's.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AnonymousMatchActivity.class.getName(), intent.getComponent().getClassName());

        // The controller is returned so a test can drive the screen's lifecycle to its end.
        return Robolectric.buildActivity(AnonymousMatchActivity.class, intent).setup();
    }
}
