package com.ralmevia.queen.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.report.fragment.ReportListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The report screen, opened as ReportLauncher opens it for a user.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    @Test
    public void aReportStartsWithTheListOfReasons() throws Exception {
        ProfileTestSupport other = ProfileTestSupport.login("小红");
        ProfileTestSupport.login("小明");
        Activity host = Robolectric.setupActivity(Activity.class);
        ReportLauncher.startReport(host, other.uid);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(other.uid, intent.getIntExtra(ReportActivity.REPORTED_ID, 0));
        ReportActivity page = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentById(com.wellara.assassin.R.id.fragment_container) instanceof ReportListFragment);
    }
}
