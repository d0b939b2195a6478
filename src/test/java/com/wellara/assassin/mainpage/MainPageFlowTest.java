package com.wellara.assassin.mainpage;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ralmevia.common.user.UserManager;
import com.ralmevia.queen.StartFlow;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.login.GuideActivity;
import com.wellara.assassin.login.LoginActivity;
import com.wellara.assassin.profile.activity.MyActivity;
import com.wellara.assassin.profile.activity.MySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The way out and back in: on the main page the login opens, the messages page leads to my page
 * and its settings, whose confirmed logout logs the user out and closes the settings and the main
 * page for the guide, whose step opens the phone login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageFlowTest {

    @Test
    public void theSettingsLogoutEndsOnTheGuideWhoseStepOpensThePhoneLogin() throws Exception {
        // Logs in and opens the main page from which the logout starts.
        NewMainPageActivity main = AssassinStart.mainPage(StartFlow.pointAtServer());
        Application app = RuntimeEnvironment.getApplication();
        // My page's setting button opens the settings.
        MyActivity mine = myPage(main);
        mine.findViewById(R.id.my_activity_setting_iv).performClick();
        // Built from the intent my page started, as the app would open it.
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();

        settings.findViewById(R.id.tv_setting_logout).performClick();
        // The logout first asks for confirmation in this dialog.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(settings::isFinishing);
        // A uid of 0 means no user is logged in.
        assertEquals(0, UserManager.getInstance().getUid());
        assertFalse(confirm.isShowing());
        // The main page closes too, not only the settings.
        waitFor(main::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        // Built from the started intent, so the guide gets what the logout passed it.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.frag_guide_text_step).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The guide closes as the phone login opens.
        assertTrue(guide.isFinishing());
    }

    /** As a swipe to the messages page, whose my-page button opens my page. */
    public static MyActivity myPage(NewMainPageActivity main) {
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(2);
        // This my-page button is on the messages page, index 2, so the pager is moved there first.
        main.findViewById(R.id.cl_contacts_iv).performClick();
        return Robolectric.buildActivity(MyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theOtherMainPageOpensOnDiscovery() throws Exception {
        // Logs a user in first, as for the other main page.
        AssassinStart.mainPage(StartFlow.pointAtServer());
        Application app = RuntimeEnvironment.getApplication();
        // Nothing in the app opens this main page: it is opened by its intent.
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, new Intent(app, MainPageActivity.class)).setup().get();
        ViewPager pages = main.findViewById(R.id.view_pager);
        assertEquals(3, pages.getAdapter().getCount());
        // Of three pages it opens on index 1, the middle one, discovery.
        assertEquals(1, pages.getCurrentItem());
    }
}
