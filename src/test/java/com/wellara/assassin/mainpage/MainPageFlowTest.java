package com.wellara.assassin.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.ralmevia.queen.StartFlow;
import com.wellara.assassin.R;
import com.wellara.assassin.login.GuideActivity;
import com.wellara.assassin.login.LoginActivity;
import com.wellara.assassin.mainpage.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The way out and back in: a logout on the main page opens the guide, whose step opens the phone
 * login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageFlowTest {

    @Test
    public void aLogoutOnTheMainPageOpensTheGuide() throws Exception {
        StartFlow.pointAtServer();
        StartFlow.storeLogin(1001, "sid-1001");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainPageActivity> main = Robolectric.buildActivity(MainPageActivity.class, new Intent(app, MainPageActivity.class)).setup();

        // Its pages, opened on discovery.
        ViewPager pages = main.get().findViewById(R.id.view_pager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        // MySettingActivity's logout posts this event once the user is logged out.
        EventBus.getDefault().post(new LogoutEvent());
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void theGuideStepOpensThePhoneLogin() throws Exception {
        StartFlow.pointAtServer();
        Application app = RuntimeEnvironment.getApplication();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, new Intent(app, GuideActivity.class)).setup().get();

        guide.findViewById(R.id.frag_guide_text_step).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
