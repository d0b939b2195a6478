package com.quavatro.inke.base.track;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class TrackerTest {

    @TrackEvent(logType = LogType.Click, eventId = "bj_topic_like_click")
    static class LikeClick {
        public String topic_id;

        LikeClick(String topicId) {
            topic_id = topicId;
        }
    }

    @TrackEvent(logType = LogType.Visit, eventId = "bj_topic_visit", dedup = true)
    static class TopicVisit {
        public String from = "feed";
    }

    /** Keeps each batch it is given, and answers with success unless told to fail. */
    static class RecordingUploader implements TrackUploader {
        final List<List<TrackData>> batches = Collections.synchronizedList(new ArrayList<List<TrackData>>());
        volatile boolean fail;

        @Override
        public void upload(List<TrackData> datas, Runnable onSuccess, Runnable onFailure) {
            // The batch is copied, so what is recorded does not depend on what the tracker later
            // does with its list.
            batches.add(new ArrayList<>(datas));
            (fail ? onFailure : onSuccess).run();
        }
    }

    private static Tracker tracker(RecordingUploader uploader) {
        // The filler supplies the uid 42 and a chk of when + userId, so every event's fields can
        // be checked exactly.
        return new Tracker(60_000, uploader, new TrackDataFiller(() -> "", () -> 42, () -> "log-1",
                new Func1<TrackData, String>() {
                    @Override
                    public String call(TrackData data) {
                        return data.when + data.userId;
                    }
                }));
    }

    @Test
    public void eventsGoOutInBatchesOfFiftyAndAFailedBatchIsSentAgain() {
        RecordingUploader uploader = new RecordingUploader();
        Tracker tracker = tracker(uploader);
        // 120 events make batches of 50, 50 and 20.
        for (int i = 0; i < 120; i++) {
            tracker.track(new LikeClick("t" + i));
        }
        uploader.fail = true;
        // A failed batch stays pending, so all 120 are still there afterwards.
        tracker.flush();
        assertEquals(50, uploader.batches.get(0).size());
        assertEquals(120, tracker.pendingCount());

        uploader.fail = false;
        tracker.flush();
        tracker.flush();
        tracker.flush();
        // Batch 1 is the retry of the failed first batch and starts again with t0.
        assertEquals(50, uploader.batches.get(1).size());
        assertEquals("t0", ((Map<?, ?>) uploader.batches.get(1).get(0).info).get("topic_id"));
        // Batches 1 to 3 are the three successful flushes; the last holds the remaining 20.
        assertEquals(20, uploader.batches.get(3).size());
        assertEquals(0, tracker.pendingCount());

        TrackData first = uploader.batches.get(1).get(0);
        assertEquals("bj_topic_like_click", first.eventId);
        assertEquals("click", first.type);
        // The numeric uid is stored as a string.
        assertEquals("42", first.userId);
        assertEquals(first.when + "42", first.chk);
    }

    @Test
    public void aDedupEventWithUnchangedContentIsDropped() {
        RecordingUploader uploader = new RecordingUploader();
        Tracker tracker = tracker(uploader);
        tracker.track(new TopicVisit());
        // Same content as the last TopicVisit, so it is dropped; changing from makes the next one
        // count.
        tracker.track(new TopicVisit());
        TopicVisit other = new TopicVisit();
        other.from = "push";
        tracker.track(other);
        assertEquals(2, tracker.pendingCount());
    }
}
