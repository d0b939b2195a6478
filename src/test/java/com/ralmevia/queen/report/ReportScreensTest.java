package com.ralmevia.queen.report;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.dialog.DialogOneButton;
import com.ralmevia.queen.base.route.RouterController;
import com.ralmevia.queen.dialog.ReportResultDialog;
import com.ralmevia.queen.profile.ProfileTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ProfileApi;

/**
 * A report from the program's start: the user_report link (as a page, a push or a menu row opens
 * it), a reason from the operator's list, a text, and the report at the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    @Test
    public void aReportWithAReasonAndTextReachesTheServer() throws Exception {
        ProfileTestSupport other = ProfileTestSupport.login("小红");
        ProfileTestSupport me = ProfileTestSupport.login("小明");
        me.server.settings("{\"report_reasons\":{\"1\":[\"色情低俗\",\"骚扰谩骂\"]}}");
        MainActivity main = ProfileTestSupport.startMain();
        RouterController.openUrl(main, "queen://?pname=user_report&peer_id=" + other.uid);
        ReportActivity page = (ReportActivity) StartFlow.front(StartFlow.follow(null, 500));

        ProfileTestSupport.tapItem((RecyclerView) page.findViewById(R.id.report_reasons), 1);
        ((EditText) page.findViewById(R.id.content_input)).setText("他一直骂人");
        page.findViewById(R.id.post).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogOneButton);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        List<JsonObject> reports = ProfileApi.reports(me.server);
        JsonObject report = reports.get(reports.size() - 1);
        assertEquals(me.uid, report.get("uid").getAsInt());
        JsonObject sent = report.getAsJsonObject("params");
        assertEquals("骚扰谩骂", sent.get("reason").getAsString());
        assertEquals("他一直骂人", sent.get("content").getAsString());
        assertEquals(other.uid, sent.get("reported_id").getAsInt());
    }

    /**
     * The report's result shows its spring, then closes itself: also when the app went to the
     * background meanwhile, and with nothing left to run once its screen was closed. What the main
     * thread throws there would end the app.
     */
    @Test
    public void theReportResultClosesItselfInTheBackgroundAndNotAfterItsScreen() throws Exception {
        ProfileTestSupport.login("小明");
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<ReportActivity> page = Robolectric.buildActivity(ReportActivity.class).setup();
            ReportResultDialog result = ReportResultDialog.newInstance(null, 1);
            result.show(page.get().getSupportFragmentManager(), "result");
            shadowOf(Looper.getMainLooper()).idle();
            page.pause().saveInstanceState(new Bundle()).stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertFalse(result.isAdded());
            page.destroy();

            page = Robolectric.buildActivity(ReportActivity.class).setup();
            ReportResultDialog.newInstance(null, 1).show(page.get().getSupportFragmentManager(), "result");
            shadowOf(Looper.getMainLooper()).idle();
            page.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertEquals("[]", crashes.toString());
    }
}
