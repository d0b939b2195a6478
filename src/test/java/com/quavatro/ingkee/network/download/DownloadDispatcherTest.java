package com.quavatro.ingkee.network.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;
import com.ralmevia.queen.chat.ServerUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServer;

/**
 * Downloads from the server stand-in: a file a user uploaded (which it serves at /file/ID), and one it does not have.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class DownloadDispatcherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The file lands at folder/fileName, here always gift.zip.
     */
    private static ReqDonwloadParam param(String url, File dir) {
        ReqDonwloadParam param = new ReqDonwloadParam(url);
        param.folder = dir.getPath();
        param.fileName = "gift.zip";
        return param;
    }

    @Test
    public void downloadWritesTheFileAndTellsTheListenerByTheNameItUses() throws Exception {
        AppServer server = AppServer.shared();
        // a voice another user uploaded, longer than one read of the download
        String voice = "声音".repeat(5000);
        // "137" plus up to eight digits of nanoTime gives each run a fresh phone number and user.
        String url = ServerUser.login(server, "137" + System.nanoTime() % 100000000L).call("VOICE_UPLOAD", voice)
                .get("url").getAsString();
        final AtomicReference<DownloadTask> completed = new AtomicReference<>();
        DownloadTask task = DownloadDispatcher.download(new DownloadListenerAdapter() {
            @Override
            public void onDownloadComplete(DownloadTask task) {
                completed.set(task);
            }
        }, param(url, folder.getRoot())).toBlocking().single();

        File file = new File(folder.getRoot(), "gift.zip");
        // The file's bytes must match the upload exactly, so no chunk may be lost or repeated.
        assertArrayEquals(voice.getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
        assertNotNull(completed.get());
        assertEquals(DownloadTask.STATE_FINISHED, task.getState());
        assertEquals(1f, task.getProgress(), 0f);
        // The registry finds the task by the full file path, folder plus name.
        assertEquals(task, DownloadRegistry.getInstance().getTask(file.getPath()));
    }

    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        final AtomicReference<String> error = new AtomicReference<>();
        DownloadTask task = DownloadDispatcher.download(new DownloadListener() {
            @Override
            public void onError(DownloadTask task, String message, Exception e) {
                error.set(message);
            }
        }, param(AppServer.shared().baseUrl() + "/file/none", folder.getRoot())).toBlocking().single();

        assertEquals(DownloadTask.STATE_FAILED, task.getState());
        // The error message is the HTTP status line.
        assertEquals("HTTP 404 Not Found", error.get());
        assertFalse(new File(folder.getRoot(), "gift.zip").exists());
        // After a 404 neither the file nor its .tmp sibling may remain in the folder.
        assertFalse(new File(folder.getRoot(), "gift.zip.tmp").exists());
    }
}
