package com.wellara.assassin.add_friend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralmevia.queen.profile.ProfileTestSupport;
import com.wellara.assassin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The add-friend screen of this version: two tabs over one frame, Boom ID first, switched by the tab labels.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFriendScreensTest {

    @Test
    public void itOpensOnTheBoomIdTabAndThePhoneLabelSwitchesTabs() throws Exception {
        ProfileTestSupport.login("小明");
        // As the add-friend list starts it: no extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class);
        AddFriendActivity page = Robolectric.buildActivity(AddFriendActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.boomid_edittext).isShown());
        assertFalse(page.findViewById(R.id.edittext).isShown());

        page.findViewById(R.id.tv_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.edittext).isShown());
        assertFalse(page.findViewById(R.id.boomid_edittext).isShown());
    }
}
