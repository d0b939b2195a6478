package com.wellara.assassin.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.login.activity.PwSettingActivity;
import com.wellara.assassin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * The phone login that the pre-login screen opens: a code is asked for the number, and the right
 * code logs a new number in and moves on to setting its password.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginFlowTest {

    /** Runs the main thread's queue until done() holds or ten seconds pass. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRightCodeLogsANewNumberInAndOpensThePasswordStep() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        QueenUserManager.getInstance().logout();
        Application app = RuntimeEnvironment.getApplication();
        String phone = "139" + (10_000_000 + (int) (SystemClock.uptimeMillis() % 80_000_000));
        // LoginPreActivity's phone button opens this screen with a plain intent.
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();

        ((TextView) page.findViewById(R.id.tel_input)).setText(phone);
        page.findViewById(R.id.obtain_code).performClick();
        waitFor(() -> server.smsCode(phone) != null);
        assertNotNull(server.smsCode(phone));
        // The answer gives the code's id and moves the focus to the code field.
        waitFor(() -> page.findViewById(R.id.tel_verify).isFocused());

        ((TextView) page.findViewById(R.id.tel_verify)).setText(server.smsCode(phone));
        waitFor(() -> page.findViewById(R.id.phone_login).isClickable());
        page.findViewById(R.id.phone_login).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).peekNextStartedActivity()) != null);

        assertEquals(PwSettingActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("register", next[0].getStringExtra(PwSettingActivity.ACTION));
        assertTrue(page.isFinishing());
    }
}
