package com.quavatro.ingkee.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.quavatro.ingkee.base.utils.prefs.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsUtilsTest {

    @Test
    public void everyHelperNameReadsAndWritesTheSameStore() {
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
        PreferenceUtils.booleanPref("RECORD_AUDIO", true).set(false);

        assertFalse(com.quavatro.ingkee.base.utils.preference.PreferenceHelper.ofBoolean("RECORD_AUDIO", true).get());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceStore", Context.MODE_PRIVATE)
                .getBoolean("RECORD_AUDIO", true));

        PrefsUtils.PreferenceHelper.of("RECORD_AUDIO", true).commit();
        assertTrue(PrefsUtils.PreferenceHelper.getBooleanPref("RECORD_AUDIO", true).get());

        PrefsUtils.PreferenceHelper.get("first_install", 1).save(0);
        assertEquals(0, com.quavatro.ingkee.base.utils.prefs.PreferenceHelper.intPref("first_install", 1).get());
    }
}
