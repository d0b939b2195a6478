package com.quavatro.ingkee.network.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.quavatro.ingkee.network.LocalServer;
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class DownloadDispatcherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ReqDonwloadParam param(String url, File dir) {
        ReqDonwloadParam param = new ReqDonwloadParam(url);
        param.folder = dir.getPath();
        param.fileName = "gift.zip";
        return param;
    }

    @Test
    public void downloadWritesTheFileAndTellsTheListenerByTheNameItUses() throws Exception {
        byte[] body = new byte[20000];
        body[19999] = 7;
        final AtomicReference<DownloadTask> completed = new AtomicReference<>();
        try (LocalServer server = new LocalServer(200, body)) {
            DownloadTask task = DownloadDispatcher.download(new DownloadListenerAdapter() {
                @Override
                public void onDownloadComplete(DownloadTask task) {
                    completed.set(task);
                }
            }, param(server.url("/gift.zip"), folder.getRoot())).toBlocking().single();

            File file = new File(folder.getRoot(), "gift.zip");
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
            assertNotNull(completed.get());
            assertEquals(DownloadTask.STATE_FINISHED, task.getState());
            assertEquals(1f, task.getProgress(), 0f);
            assertEquals(task, DownloadRegistry.getInstance().getTask(file.getPath()));
        }
    }

    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        final AtomicReference<String> error = new AtomicReference<>();
        try (LocalServer server = new LocalServer(404, "missing")) {
            DownloadTask task = DownloadDispatcher.download(new DownloadListener() {
                @Override
                public void onError(DownloadTask task, String message, Exception e) {
                    error.set(message);
                }
            }, param(server.url("/gone.zip"), folder.getRoot())).toBlocking().single();

            assertEquals(DownloadTask.STATE_FAILED, task.getState());
            assertEquals("HTTP 404 Not Found", error.get());
            assertFalse(new File(folder.getRoot(), "gift.zip").exists());
            assertFalse(new File(folder.getRoot(), "gift.zip.tmp").exists());
        }
    }
}
