package com.ralmevia.queen.voice_connection.activity;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static com.ralmevia.queen.profile.ProfileTestSupport.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.dialog.DialogOneButton;
import com.ralmevia.queen.base.dialog.DialogTwoButton;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.voice_connection.DialogManager;
import com.ralmevia.queen.voice_connection.fragment.DiscoveryMainFragmentTest;
import com.ralmevia.queen.voice_connection.service.Link1V1Service;
import com.ralmevia.queen.voice_connection.view.LinkEnterView;
import com.wellara.conn.ua.UaConnectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.AppServer;

/**
 * 1v1 voice matching as the discovery tab's voice match entry opens it on the main screen, and the
 * states it goes through: matching, a failed match, the call with its free-time countdown, and the
 * end of the call. RxJava is instrumented here: it then reads the looper clock the test moves (an
 * interval times its ticks by it), and, in a sandbox of its own, no Rx hook of another test reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "rx.")
public class Link1V1ActivityTest {
    private Link1V1Activity activity;
    private AppServer server;
    private ServerUser me;

    @Before
    public void login() throws Exception {
        server = StartFlow.pointAtServer();
        // A time-based suffix keeps this user apart from other tests' users on the same server.
        long n = System.nanoTime() % 100000000L;
        me = ServerUser.login(server, "136" + n, "小明");
        // Ten matches a day leave room for several tries. order_list puts the voice match entry on
        // the discovery tab.
        server.settings("{\"voice_match\":{\"daily_limit\":10},\"play_list\":{\"order_list\":[\"voice_match\"]}}");
    }

    /**
     * The user taps the voice match entry of the main screen's discovery tab once it shows the day's matches left,
     * and gives the microphone; with the call service, bound as Android binds it, the call has its heartbeat (which
     * follows the server's clock, not the one the other tests move).
     */
    private void openMatching(boolean withService) throws Exception {
        MainActivity main = DiscoveryMainFragmentTest.start(me);
        LinkEnterView entry = (LinkEnterView) DiscoveryMainFragmentTest.header(main, 2).getChildAt(0);
        // The count is null until loaded, and the entry is tapped only once it shows.
        waitFor(() -> entry.getCount() != null);
        entry.performClick();
        DiscoveryMainFragmentTest.grantAsked(main, Manifest.permission.RECORD_AUDIO);
        Intent intent = DiscoveryMainFragmentTest.assertOpened(main, Link1V1Activity.class);
        // 0 here would mean the entry sent no FROM extra.
        assertEquals(2, intent.getIntExtra(Link1V1Activity.FROM, 0));
        if (withService) {
            // The binder is registered before the activity is built, so the bind made during setup
            // gets this service.
            shadowOf(main.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(main, Link1V1Service.class),
                    Robolectric.setupService(Link1V1Service.class).onBind(intent));
        }
        // Read before the screen opens, so a drop can only come from this screen's own match
        // start.
        int left = leftCount();
        activity = Robolectric.buildActivity(Link1V1Activity.class, intent).setup().get();
        // the screen has joined the queue (one match of the day spent): no earlier test's user waits after its stop
        waitFor(() -> leftCount() < left);
    }

    /** Leaves no user waiting on the shared server: the stop the screen sends when it closes. */
    @After
    public void stopMatching() throws Exception {
        // Sent even if the screen never closed, so no later test is paired with this user.
        me.call("MATCH_STOP", "{}");
        // Clears this class's call, play list and match text settings for the next test.
        server.settings("{\"call\":{},\"play_list\":null,\"match_desc\":null}");
        QueenUserManager.getInstance().logout();
        // Logging out and stopping the connection makes the next test log in and connect anew.
        UaConnectionManager.stop();
    }

    /** No other user joins within the operator's match time: the server takes the user out of the queue and says so. */
    @Test
    public void aFailedMatchOffersAnotherTry() throws Exception {
        // A match time of 1 lets the failure come soon on the moved clock.
        server.settings("{\"call\":{\"match_time\":1}}");
        openMatching(false);
        assertEquals(Link1V1Activity.STATE_MATCHING, activity.getState());
        assertEquals("正在为你匹配", text(R.id.link_match_title));
        assertEquals(View.GONE, activity.findViewById(R.id.link_call_layout).getVisibility());
        // The failure is timed on the looper clock, so this wait moves that clock.
        waitOnClock(() -> activity.getState() == Link1V1Activity.STATE_MATCH_FAILED);
        assertEquals("重新匹配", text(R.id.link_match_btn));

        int left = leftCount();
        activity.findViewById(R.id.link_match_btn).performClick();
        // The state changes on the tap itself, before the server answers.
        assertEquals(Link1V1Activity.STATE_MATCHING, activity.getState());
        waitFor(() -> leftCount() < left);
    }

    /**
     * The operator's texts show while matching; with none set for the call itself (empty lists), another try after a
     * failed match matches again and shows them.
     */
    @Test
    public void theOperatorsMatchTextsShowOnEveryTry() throws Exception {
        // The call texts are empty lists, so only calling_before has text to show.
        server.settings("{\"call\":{\"match_time\":1},\"match_desc\":{\"calling_before\":[\"正在寻找有缘人\"],"
                + "\"calling_anonymous\":[],\"calling_real_name\":[]}}");
        openMatching(false);
        waitFor(() -> "正在寻找有缘人".equals(text(R.id.link_match_des)));
        waitOnClock(() -> activity.getState() == Link1V1Activity.STATE_MATCH_FAILED);

        activity.findViewById(R.id.link_match_btn).performClick();
        assertEquals(Link1V1Activity.STATE_MATCHING, activity.getState());
        waitFor(() -> "正在寻找有缘人".equals(text(R.id.link_match_des)));
    }

    /**
     * The day's voice matches are the operator's (one here), and the screen's match spent it: another try is refused
     * with the server's reason.
     */
    @Test
    public void noVoiceMatchLeftTodayIsRefused() throws Exception {
        // With a limit of 1, the first match spends the day's only match.
        server.settings("{\"call\":{\"match_time\":1},\"voice_match\":{\"daily_limit\":1}}");
        openMatching(false);
        waitOnClock(() -> activity.getState() == Link1V1Activity.STATE_MATCH_FAILED);
        activity.findViewById(R.id.link_match_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogOneButton);
        TextView why = ShadowDialog.getLatestDialog().findViewById(R.id.txt_content);
        // The dialog shows the server's reason as it comes.
        assertEquals("no match left today", why.getText().toString());
    }

    @Test
    public void theCallEndsWhenItsFreeTimeRunsOut() throws Exception {
        server.settings("{\"call\":{\"count_down\":30}}");
        openMatching(false);
        ServerUser peer = pairWithAnotherUser();
        assertEquals(Link1V1Activity.STATE_LINKING, activity.getState());
        // count_down 30 shows as "00:30".
        assertEquals("00:30", text(R.id.link_call_time));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // 10 s later, 30 − 10 = 20 s are left.
        assertEquals("00:20", text(R.id.link_call_time));
        // At zero the end is sent; without the server's answer the call ends here 2 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // After 20 s more the countdown is at zero and the end is sent, but the state still waits.
        assertEquals(Link1V1Activity.STATE_LINKING, activity.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Link1V1Activity.STATE_CALL_END, activity.getState());
        assertTrue(DialogManager.getInstance().isTopDialog(DialogManager.callOverDialogTag));
        // the hang-up went over the connection: the server ended the call for the other side too
        long callId = activity.getMPresenter().getLinkInfo().call_id;
        // The call is read from the peer's side, so a status of 0 shows the server ended it for
        // both.
        waitFor(() -> callStatus(peer, callId) == 0);
    }

    /**
     * The server's heartbeat answer sets the time the screen shows, and says when the call has ended: the hang-up the
     * user confirms ends it there, before the screen's own end 2 s later.
     */
    @Test
    public void theHeartbeatCorrectsTheTimeAndEndsTheCall() throws Exception {
        server.settings("{\"call\":{\"count_down\":125}}");
        openMatching(true);
        pairWithAnotherUser();
        // the screen's clock runs 20 s ahead of the server's (at most 105 s left on it) till the next heartbeat
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitFor(() -> activity.getRemainTime() > 115);

        activity.findViewById(R.id.link_hang_up).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogTwoButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // The confirmed hang-up ends the call through the heartbeat, without moving the clock the
        // 2 s the screen's own end needs.
        waitFor(() -> activity.getState() == Link1V1Activity.STATE_CALL_END);
        // The corrected time is never left negative at the end.
        assertFalse(activity.getRemainTime() < 0);
        assertEquals(2, activity.getMPresenter().getCallStatus());
    }

    /**
     * Another user joins the queue: the server pairs the two, and the call's start (call.in.ack) comes over the
     * connection, which logs in on the app's clock.
     */
    private ServerUser pairWithAnotherUser() throws Exception {
        // The connection must be logged in before the peer starts, or the call's start over it
        // would be missed.
        waitOnClock(() -> UaConnectionManager.getConnection().isAuthenticated());
        ServerUser peer = ServerUser.login(server, "139" + System.nanoTime() % 100000000L, "小红");
        peer.call("MATCH_START", "{\"start_if_success\":1}");
        // The screen reaches LINKING only once call.in.ack arrives over the connection.
        waitFor(() -> activity.getState() == Link1V1Activity.STATE_LINKING);
        return peer;
    }

    /**
     * The heartbeat call is used only to read the call's status as the server keeps it.
     */
    private static int callStatus(ServerUser user, long callId) {
        try {
            return user.call("1V1_CALL_HEARTBEAT_V2", "{\"call_id\":" + callId + "}").getAsJsonObject("data")
                    .get("call_status").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private int leftCount() {
        try {
            // Each match start spends one, so a falling count shows a start reached the server.
            return me.call("MATCH_LEFT_COUNT", "{}").getAsJsonObject("data").get("count").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
