package com.ralmevia.queen.flutter_sup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.view.MainTabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter host as the mine tab's portrait opens it, and its channels called the way the Dart side
 * calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterBridgeTest {

    /** What the Dart side got back from one call. */
    static class Reply implements MethodChannel.Result, EventChannel.EventSink {
        /**
         * Every reply and event is kept in order as text, so a test can compare the whole list at
         * once.
         */
        final List<String> got = new ArrayList<>();

        @Override
        public void success(Object result) {
            // A null result is recorded as "success:null".
            got.add("success:" + result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            got.add("error:" + errorMessage);
        }

        @Override
        public void notImplemented() {
            got.add("notImplemented");
        }

        @Override
        public void endOfStream() {
            got.add("end");
        }
    }

    /** From the program's start: the mine tab's portrait opens the user's own home in the Flutter host. */
    private static ActivityController<QueenFlutterActivity> openHome() throws Exception {
        // Login comes before the main screen starts, so the mine tab's portrait opens this user's
        // own home.
        ProfileTestSupport.login("小青");
        MainActivity main = ProfileTestSupport.startMain();
        main.findViewById(R.id.main_tab_bar).findViewWithTag(MainTabBar.MINE_TAB).performClick();
        main.findViewById(R.id.head_portrait_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QueenFlutterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QueenFlutterActivity.class, intent).setup();
    }

    private static Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.invoke(channel, new MethodCall(method, arguments), reply);
        // Replies posted to the main looper arrive only after it idles, so the reply is read after
        // that.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void theBaseBridgeAnswersAServerUrlByItsKey() throws Exception {
        openHome();
        Reply reply = call("queen.base.flutter.bridge", "getUrl", Collections.singletonMap("key", "USER_INFO_GET"));
        // Exactly one reply is expected per call.
        assertEquals(1, reply.got.size());
        // The reply text is the failure message, so a failed check shows what came back.
        assertTrue(reply.got.get(0), reply.got.get(0).startsWith("success:http") && reply.got.get(0).endsWith("/USER_INFO_GET"));
    }

    @Test
    public void aCallWithoutItsArgumentOrToAnUnknownMethodIsRefused() throws Exception {
        openHome();
        // A getUrl call without a key is answered with an error, not a null success.
        assertEquals("[error:urlKey is null]", call("queen.base.flutter.bridge", "getUrl", Collections.emptyMap()).got.toString());
        assertEquals("[notImplemented]", call("queen.user.flutter.bridge", "noSuchMethod", null).got.toString());
    }

    @Test
    public void reopeningTheHostTellsTheUserHomeToRefresh() throws Exception {
        ActivityController<QueenFlutterActivity> host = openHome();
        Reply events = new Reply();
        // The sink is listening before newIntent, so the refresh event is not lost.
        assertTrue(EventChannel.listen("queen.user.flutter.event", "userHomeRefresh", events));
        // A new intent is sent to the running host with the user home page, as reopening it does.
        host.newIntent(new Intent(host.get(), QueenFlutterActivity.class).putExtra(FlutterRouter.PAGE, FlutterRouter.USER_HOME));
        // A single refresh event is expected.
        assertEquals("[success:]", events.got.toString());
    }

    @Test
    public void closingTheHostClosesItsChannels() throws Exception {
        // After the host is destroyed, a call to one of its channels gets notImplemented, because
        // its handlers are gone.
        openHome().pause().stop().destroy();
        assertEquals("[notImplemented]", call("queen.audio.flutter.bridge", "audioStop", null).got.toString());
    }
}
