package com.webank.mbank.wecamera.record;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.webank.mbank.wecamera.record.config.RecordConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class RecordControllerTest {

    @Test
    public void recordThreadEndsAfterTheSession() throws Exception {
        final RecordResult stopped = RecordResult.ofSuccess(new RecordConfig(), "stopped");
        AsyncRecorder recorder = new AsyncRecorder() {
            @Override
            public Result<RecordResult> startRecord(RecordConfig config, String filePath) {
                return null;
            }

            // Still recording while its stop completes: a callback that checks on the record thread
            // between the stop and the latch's release is then not dropped
            @Override
            public boolean isRecording() {
                return true;
            }

            @Override
            public Result<RecordResult> stopRecord() {
                return () -> stopped;
            }

            @Override
            public Result<RecordResult> cancelRecord() {
                return () -> null;
            }
        };
        ExecutorService executor = Executors.newSingleThreadExecutor();
        final RecordResult[] delivered = new RecordResult[1];
        final RecordResult started = RecordResult.ofSuccess(new RecordConfig(), "started");
        RecordController controller = new RecordController(() -> started, recorder, executor);
        controller.addStopCallback(result -> delivered[0] = result);
        controller.stopRecord();

        // the session is over once the stop callback ran; its record thread must not stay behind
        long deadline = System.currentTimeMillis() + 5000;
        while (recordThreadAlive() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        executor.shutdown();
        assertNotNull(delivered[0]);
        assertFalse(recordThreadAlive());
    }

    private static boolean recordThreadAlive() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("WeCamera-RecordThread".equals(thread.getName()) && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }
}
