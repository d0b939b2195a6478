package com.wellara.assassin.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.topic.activity.TopicCreateActivity;
import com.wellara.assassin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/**
 * This version's login screens: the pre-login screen and the topic examples, each opened by its own
 * intent, and the voice report a registering user's first topic, sung from the examples, opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    @Test
    public void theLoginScreenWaitsForPhoneStateAccessBeforeOneTapLogin() throws Exception {
        StartFlow.pointAtServer();
        QueenUserManager.getInstance().logout();
        Application app = RuntimeEnvironment.getApplication();
        LoginPreActivity page = Robolectric.buildActivity(LoginPreActivity.class, new Intent(app, LoginPreActivity.class)).setup().get();
        assertFalse(page.isFinishing());
        // The phone login button is present while the grant is still pending.
        assertNotNull(page.findViewById(R.id.tel_login_btn));
        // Only the system's permission request opens; no further screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        // Null means the one-tap login started nothing beyond the permission request.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theTopicExamplesSkipToTheApp() throws Exception {
        // The examples are for a logged-in user; skip leads to the app's main screen.
        ProfileTestSupport.login("小新");
        Application app = RuntimeEnvironment.getApplication();
        LoginTopicExesActivity page = Robolectric.buildActivity(LoginTopicExesActivity.class, new Intent(app, LoginTopicExesActivity.class)).setup().get();
        page.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The topic examples' next button opens the singing screen for a registering user's first topic; the song sung
     * there and published opens the voice report.
     */
    @Test
    public void theVoiceReportTellsThePageItsButtonWasTappedAndEntersTheApp() throws Exception {
        // the device: its storage mounted (the recorder writes only then), the microphone allowed
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granted before the singing screen opens, so the first tap on the mic can record.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ProfileTestSupport me = ProfileTestSupport.login("小新");
        // The proposed song is what the singing screen picks up; its song_name is the title
        // awaited below.
        me.call("LYRIC_PROPOSE", "{\"singer\":\"周杰伦\",\"song_name\":\"晴天\",\"first_part\":\"故事的小黄花\",\"attempt\":0}");
        Application app = RuntimeEnvironment.getApplication();
        LoginTopicExesActivity examples = Robolectric.buildActivity(LoginTopicExesActivity.class, new Intent(app, LoginTopicExesActivity.class)).setup().get();
        // the title slides in, then the next button shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(examples.findViewById(R.id.next).isShown());
        examples.findViewById(R.id.next).performClick();
        // A null intent follows the screens already started by the click.
        TopicCreateActivity create = (TopicCreateActivity) StartFlow.front(StartFlow.follow(null, 500));
        TextView title = create.findViewById(R.id.title_tv);
        // getText() returns a CharSequence, so contentEquals compares its characters rather than
        // the object.
        ProfileTestSupport.waitFor(() -> "晴天".contentEquals(title.getText()));

        // a tap starts the recording, one after 6s ends it, and the song is published
        View mic = create.findViewById(R.id.voice_icon);
        tap(mic);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        tap(mic);
        create.findViewById(R.id.publish_btn).performClick();
        // the song is uploaded and the topic made before the screen closes and opens the report
        ProfileTestSupport.waitFor(create::isFinishing);
        // After the create screen finishes, the report is the front screen.
        LoginAnalyseActivity page = (LoginAnalyseActivity) StartFlow.front(StartFlow.follow(null, 1000));

        assertTrue(page.findViewById(R.id.page_right).isShown());
        page.findViewById(R.id.page_right).performClick();
        // page.fragment's view is the Tencent WebView wrapper. Its getView() gives the Android
        // WebView, whose shadow records loaded URLs and run scripts.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) page.fragment.getView()).getView();
        // The report page loads from the server's AUDIO_APPRECIATE_H5 path.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(me.server.baseUrl() + "/AUDIO_APPRECIATE_H5?"));
        // The right button reaches the page through the JS bridge with "analyse".
        assertEquals("javascript:jsBridge.onRightBtnClick(\"analyse\")", shadowOf(web).getLastEvaluatedJavascript());
        page.findViewById(R.id.enter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Raw down and up events rather than performClick, since the mic acts on touch events: the
     * first tap starts the recording, the second ends it.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
