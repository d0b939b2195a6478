package com.wellara.assassin.exposure;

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
 * This version of the exposure card screen, opened by its own intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ExposureScreensTest {

    @Test
    public void theExposureCardScreenOpens() throws Exception {
        ProfileTestSupport.login("小明");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyExposureActivity.class);
        MyExposureActivity page = Robolectric.buildActivity(MyExposureActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        assertNotNull(page.findViewById(R.id.my_exposures));
    }
}
