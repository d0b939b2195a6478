package com.quavatro.ingkee.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavatro.ingkee.logger.config.LogConfig;
import com.quavatro.ingkee.logger.format.LogFormatter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class LoggerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void formatFillsPlaceholdersAndAppendsWhatHasNone() {
        assertEquals("uid 7 in room", LogFormatter.format("uid %s in %s", 7, "room"));
        // With no placeholder, the arguments are appended after a space.
        assertEquals("reqServiceInfo {\"a\":1}", LogFormatter.format("reqServiceInfo", "{\"a\":1}"));
        // A lone % with no arguments is left as it is.
        assertEquals("100% done", LogFormatter.format("100% done"));
        // A placeholder that does not fit the argument is kept as written and the argument is
        // appended.
        assertEquals("bad %d x", LogFormatter.format("bad %d", "x"));
    }

    @Test
    public void onlyMessagesAtTheConfiguredLevelAreRecorded() throws Exception {
        LogConfig config = new LogConfig();
        config.name = "Queen";
        config.logDir = folder.getRoot().getPath();
        // With INFO set, debug is dropped; info is level 2 and error level 4.
        config.level = Logger.INFO;
        final List<String> recorded = new ArrayList<>();
        final Thread caller = Thread.currentThread();
        Logger.init(RuntimeEnvironment.getApplication(), config, new Logger.LogCallback() {
            @Override
            public void onPrint(int level, String message, Object... contents) {
            }

            // Reached only for messages at or above the level; logcat output never arrives here.
            @Override
            public void onLog(int level, String message, Object... contents) {
                // earlier tests' connections still log from their own threads (a disconnect from netty's)
                if (Thread.currentThread() == caller) {
                    recorded.add(level + ":" + LogFormatter.format(message, contents));
                }
            }
        });

        Logger.debug("not recorded");
        Logger.info("login %s", "ok");
        Logger.logcat("logcat only");
        Logger.error("failed");
        Logger.flush();

        // Only info and error pass: debug is below the level and logcat skips the callback.
        assertEquals(2, recorded.size());
        assertEquals("2:login ok", recorded.get(0));
        // The file is named after config.name, inside config.logDir.
        File file = new File(folder.getRoot(), "Queen.log");
        String text = "";
        // The file is written asynchronously: this polls up to 100 × 20 ms = 2 s for the last
        // message.
        for (int i = 0; i < 100 && !text.contains("failed"); i++) {
            Thread.sleep(20);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(text.contains(" 2 login ok\n"));
        assertTrue(text.contains(" 4 failed\n"));
        assertFalse(text.contains("not recorded"));
        assertFalse(text.contains("logcat only"));
    }
}
