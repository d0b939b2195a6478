package com.ralmevia.queen.pick_local_img;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralmevia.queen.profile.ProfileTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The local image picker, opened as PickLocalImgLauncher opens it: it asks the system for an
 * image.
 */
@RunWith(RobolectricTestRunner.class)
public class PickLocalImgTest {

    @Test
    public void thePickerAsksTheSystemForAnImage() throws Exception {
        ProfileTestSupport.login("小明");
        Activity host = Robolectric.setupActivity(Activity.class);
        PickLocalImgLauncher.startPickerFromActivity(host, 1099, 1001);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PickLocalImgActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1001, intent.getIntExtra("TAKE_PIC_TYPE", 0));

        PickLocalImgActivity page = Robolectric.buildActivity(PickLocalImgActivity.class, intent).setup().get();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }
}
