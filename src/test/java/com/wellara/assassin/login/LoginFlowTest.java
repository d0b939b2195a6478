package com.wellara.assassin.login;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.login.fragment.InfoFragment;
import com.wellara.assassin.mainpage.NewMainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The phone login of this version: the code the server sent logs the phone in; a new user fills in
 * the profile step first, a known one goes on to the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Test
    public void aPhoneCodeLogsInAndAKnownUserReachesTheMainPage() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        Application app = RuntimeEnvironment.getApplication();
        // "135" plus 8 zero-padded digits gives 11 digits, e.g. n = 42 gives "13500000042". The
        // number is new per run, so the first login registers a new user.
        String phone = String.format("135%08d", System.nanoTime() % 100000000L);

        LoginActivity first = AssassinStart.login(app, server, phone);
        // A new number lands on the profile step (InfoFragment), not on the main page.
        waitFor(() -> first.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof InfoFragment);

        // After logout the same number is now a known user, so the second login finishes and the
        // main page opens.
        QueenUserManager.getInstance().logout();
        LoginActivity again = AssassinStart.login(app, server, phone);
        waitFor(again::isFinishing);
        assertEquals(NewMainPageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
