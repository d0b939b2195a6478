package com.wellara.assassin.song.activity;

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
 * This version of the add-a-song screen, opened by its own intent.
 */
@RunWith(RobolectricTestRunner.class)
public class SongScreensTest {

    @Test
    public void theAddASongScreenOpens() throws Exception {
        ProfileTestSupport.login("小明");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongAppendActivity.class);
        SongAppendActivity page = Robolectric.buildActivity(SongAppendActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        assertNotNull(page.findViewById(R.id.commit));
    }
}
