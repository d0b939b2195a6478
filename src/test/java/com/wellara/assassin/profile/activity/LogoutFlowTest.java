package com.wellara.assassin.profile.activity;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.ralmevia.common.user.UserManager;
import com.ralmevia.queen.StartFlow;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.mainpage.NewMainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The logout of my settings, reached from my page: confirmed, it logs the user out and closes the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutFlowTest {

    @Test
    public void aConfirmedLogoutLogsTheUserOut() throws Exception {
        NewMainPageActivity main = AssassinStart.mainPage(StartFlow.pointAtServer());
        MyActivity mine = Robolectric.buildActivity(MyActivity.class, new Intent(main, MyActivity.class)).setup().get();
        mine.findViewById(R.id.my_activity_setting_iv).performClick();
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();

        settings.findViewById(R.id.tv_setting_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(settings::isFinishing);
        assertEquals(0, UserManager.getInstance().getUid());
        assertFalse(confirm.isShowing());
    }
}
