package com.ralmevia.track;

import static org.junit.Assert.assertTrue;

import com.quavatro.inke.base.track.TrackDataFiller;
import com.quavatro.inke.base.track.Tracker;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.track.codegen.TrackBjAddfriendClick;
import com.ralmevia.track.codegen.TrackBjLaunchVisit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * Tracked events go to the log service (the CLIENT_LOG_UPLOAD url of the service info) as one gzip batch, which
 * the server stand-in keeps. (A refused batch sent again is TrackerTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class TrackDataUploaderTest {

    @Test
    public void eventsAreUploadedAsOneBatch() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        // Its own tracker, not the app's shared one, so only this test's events are in its batch.
        Tracker tracker = new Tracker(200, new TrackDataUploader(),
                new TrackDataFiller(Trackers.pathSupplier, Trackers.uidSupplier, Trackers.logIdSupplier, Trackers.chkSupplier));
        // the app's shared tracker of earlier tests uploads to the same log service: this test's batch carries this uid
        TrackBjAddfriendClick click = new TrackBjAddfriendClick();
        // nanoTime makes the uid unique, so the log holding it is this test's batch.
        click.uid = String.valueOf(System.nanoTime());
        tracker.track(new TrackBjLaunchVisit());
        tracker.track(click);

        String[] batch = new String[1];
        ProfileTestSupport.waitFor(() -> {
            // If several logs hold the uid, the last one wins. Both events must be in that one
            // log.
            server.logs().stream().filter(log -> log.contains(click.uid)).forEach(log -> batch[0] = log);
            return batch[0] != null;
        });
        // The batch is the failure message, so a failing run shows what was uploaded.
        assertTrue(batch[0], batch[0].contains("bj_launch_visit") && batch[0].contains("bj_addfriend_click"));
    }
}
