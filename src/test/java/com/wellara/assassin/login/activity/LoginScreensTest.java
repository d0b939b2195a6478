package com.wellara.assassin.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.login.LoginNavigator;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.topic.activity.TopicCreateActivity;
import com.wellara.assassin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * This version's login screens: the pre-login screen and the topic examples, each opened by its own
 * intent, and the voice report a registering user's first topic opens.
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
        assertNotNull(page.findViewById(R.id.tel_login_btn));
        // Only the system's permission request opens; no further screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theTopicExamplesLeadToAFirstTopicOrSkipToTheApp() throws Exception {
        ProfileTestSupport.login("小新");
        Application app = RuntimeEnvironment.getApplication();
        LoginTopicExesActivity page = Robolectric.buildActivity(LoginTopicExesActivity.class, new Intent(app, LoginTopicExesActivity.class)).setup().get();
        // the title slides in, then the next button shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.findViewById(R.id.next).isShown());

        page.findViewById(R.id.next).performClick();
        Intent create = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicCreateActivity.class.getName(), create.getComponent().getClassName());
        assertTrue(create.getBooleanExtra("topic_register", false));
        page.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theVoiceReportTellsThePageItsButtonWasTappedAndEntersTheApp() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小新");
        Activity topic = Robolectric.setupActivity(Activity.class);
        // as a registering user's first topic opens it once sent
        LoginNavigator.startAnalyseActivity(topic, 0);
        LoginAnalyseActivity page = Robolectric.buildActivity(LoginAnalyseActivity.class, shadowOf(topic).getNextStartedActivity()).setup().get();

        assertTrue(page.findViewById(R.id.page_right).isShown());
        page.findViewById(R.id.page_right).performClick();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) page.fragment.getView()).getView();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(me.server.baseUrl() + "/AUDIO_APPRECIATE_H5?"));
        assertEquals("javascript:jsBridge.onRightBtnClick(\"analyse\")", shadowOf(web).getLastEvaluatedJavascript());
        page.findViewById(R.id.enter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
