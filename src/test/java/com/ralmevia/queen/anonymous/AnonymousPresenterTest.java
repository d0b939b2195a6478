package com.ralmevia.queen.anonymous;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.anonymous.entity.AnonymousMetaEntity;
import com.ralmevia.queen.chat.ServerUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.AppServer;

/**
 * The states of anonymous matching: the intro comes first once, a match without a partner times
 * out after the default 30 seconds, and a match with no chance left today is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AnonymousPresenterTest {
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final AnonymousPresenter presenter = new AnonymousPresenter();
    // The presenter holds its view weakly (the screen holds itself); the test keeps it alive.
    private AnonymousContract.AnonymousView view;

    @Before
    public void login() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "135" + n, "小明");
        StartFlow.storeLogin(me.uid, me.sid);
        server.settings("{\"anonymous_match\":{\"display\":1,\"interval\":2,\"countdown\":30,\"daily_limit\":5}}");
        view = new AnonymousContract.AnonymousView() {
            public void matchStart() {
                calls.add("start");
            }

            public void matchSuccess(int peerId) {
                calls.add("success " + peerId);
            }

            public void matchStartErr(int code, String err) {
                calls.add("error " + code);
            }

            public void getAnonymousMeta(AnonymousMetaEntity entity) {
                calls.add("meta");
            }

            public void matchCancel() {
                calls.add("cancel");
            }

            public void showAnIntroDialog() {
                calls.add("intro");
            }
        };
        presenter.attachView(view);
    }

    /** Leaves no user waiting on the shared server: the cancel the screen sends when it pauses. */
    @After
    public void cancel() throws Exception {
        presenter.showIntroDialog();
        waitFor(() -> calls.contains("cancel"));
    }

    @Test
    public void theFirstMatchShowsTheIntroInstead() {
        PreferenceHelper.getBoolean("ANONYMOUS_HAVE_MATCH", false).set(false);
        presenter.cancelMatch();
        assertEquals("[intro]", calls.toString());
        assertTrue(PreferenceHelper.getBoolean("ANONYMOUS_HAVE_MATCH", false).get());
    }

    @Test
    public void withoutAPartnerTheMatchTimesOut() throws Exception {
        PreferenceHelper.getBoolean("ANONYMOUS_HAVE_MATCH", false).set(true);
        presenter.cancelMatch();
        waitFor(() -> calls.contains("start"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(calls.contains("error -1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(calls.contains("error -1"));
    }

    @Test
    public void noChanceLeftTodayIsRefused() throws Exception {
        PreferenceHelper.getBoolean("ANONYMOUS_HAVE_MATCH", false).set(true);
        StartFlow.pointAtServer().settings("{\"anonymous_match\":{\"countdown\":30,\"daily_limit\":0}}");
        presenter.cancelMatch();
        waitFor(() -> calls.contains("error 1"));
        assertFalse(calls.contains("start"));
    }
}
