package com.wellara.assassin;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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

    private AssassinStart() {
    }

    public static NewMainPageActivity mainPage(AppServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "135" + System.nanoTime() % 100000000L;
        LoginActivity first = login(app, server, phone);
        waitFor(() -> first.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof InfoFragment);
        QueenUserManager.getInstance().logout();
        LoginActivity again = login(app, server, phone);
        waitFor(again::isFinishing);
        Intent main = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NewMainPageActivity.class, main).setup().get();
    }

    /** As PhoneFragment and VerifyFragment hand the typed phone and code to the presenter. */
    public static LoginActivity login(Application app, AppServer server, String phone) throws Exception {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        page.setPhoneNumber(phone);
        String full = page.getFullPhone();
        page.getPresenter().sendVerifyCode(page.getCountryCode(), full);
        waitFor(() -> page.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof VerifyFragment);
        page.getPresenter().login(full, server.smsCode(full));
        return page;
    }
}
