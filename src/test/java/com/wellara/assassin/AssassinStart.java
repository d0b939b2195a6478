package com.wellara.assassin;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ralmevia.common.user.QueenUserManager;
import com.wellara.assassin.login.LoginActivity;
import com.wellara.assassin.login.fragment.InfoFragment;
import com.wellara.assassin.login.fragment.VerifyFragment;
import com.wellara.assassin.mainpage.NewMainPageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The program's start for a user who has an account: the phone login (a first one makes the
 * account), then the main page the login opens.
 */
public final class AssassinStart {

    /**
     * Static helpers only.
     */
    private AssassinStart() {
    }

    public static NewMainPageActivity mainPage(AppServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // %08d pads n to 8 digits, so the phone is always 11 digits starting 135.
        String phone = String.format("135%08d", System.nanoTime() % 100000000L);
        LoginActivity first = login(app, server, phone);
        // A new number's first login opens InfoFragment, which shows the account now exists.
        waitFor(() -> first.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof InfoFragment);
        // Logged out so the second login is that of an existing account.
        QueenUserManager.getInstance().logout();
        LoginActivity again = login(app, server, phone);
        // The second login finishes the page and starts the main page through the application, so
        // the next start is read from the application.
        waitFor(again::isFinishing);
        Intent main = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NewMainPageActivity.class, main).setup().get();
    }

    /** As a user types the phone number, taps on, and types the code the stand-in texted (six digits send it). */
    public static LoginActivity login(Application app, AppServer server, String phone) throws Exception {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        ((EditText) page.findViewById(R.id.frag_phone_edit_phone)).setText(phone);
        page.findViewById(R.id.frag_phone_text_step).performClick();
        waitFor(() -> page.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof VerifyFragment);
        ((EditText) page.findViewById(R.id.frag_verify_edit_code)).setText(server.smsCode(page.getFullPhone()));
        return page;
    }
}
