package com.wellara.assassin.setting.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.ralmevia.queen.profile.ProfileTestSupport;
import com.wellara.assassin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * This version of the greeting editor, opened by its own intent.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Test
    public void theGreetingEditorOpens() throws Exception {
        ProfileTestSupport.login("小明");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SayHiEditActivity.class);
        SayHiEditActivity page = Robolectric.buildActivity(SayHiEditActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        assertNotNull(page.findViewById(R.id.reply_status));
    }
}
