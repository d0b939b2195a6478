package com.wellara.assassin.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.wellara.assassin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * This version's login screens, each opened by its own intent.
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
    public void theTopicExampleScreenOpens() throws Exception {
        StartFlow.pointAtServer();
        Application app = RuntimeEnvironment.getApplication();
        LoginTopicExesActivity page = Robolectric.buildActivity(LoginTopicExesActivity.class, new Intent(app, LoginTopicExesActivity.class)).setup().get();
        assertFalse(page.isFinishing());
        assertNotNull(page.findViewById(R.id.topic_ex_list));
    }

    @Test
    public void theCodeScreenOpensForThePhoneItWasSentTo() throws Exception {
        StartFlow.pointAtServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, VerifyMsgCodeActivity.class)
                .putExtra("SMS_ID", "1").putExtra("DIAL_CODE", "86").putExtra("PHONE_NUM", "13800000000").putExtra("ACTION", "login");
        VerifyMsgCodeActivity page = Robolectric.buildActivity(VerifyMsgCodeActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        assertNotNull(page.findViewById(R.id.msg_code_input));
    }
}
