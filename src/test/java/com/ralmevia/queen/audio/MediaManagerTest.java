package com.ralmevia.queen.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavatro.ingkee.base.utils.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared player's rules: a sound that cannot start is reported failed and leaves no current
 * url; release drops the player so the next sound builds a new one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class MediaManagerTest {

    @Before
    public void setUp() {
        // The application is not the app's own here, so the context the player takes is set as it would.
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * The player is shared static state. Releasing it after each test keeps one test's player out
     * of the next.
     */
    @After
    public void release() {
        MediaManager.release();
    }

    @Test
    public void aSoundThatCannotStartIsReportedFailed() {
        List<String> events = new ArrayList<>();
        // An empty url cannot start. Only failure is reported, never prepared or finish.
        MediaManager.play("", new MediaManager.MediaPlayCallback() {
            @Override
            public void onMediaPrepared() {
                events.add("prepared");
            }

            @Override
            public void onMediaFinish() {
                events.add("finish");
            }

            @Override
            public void onMediaPlayFailed() {
                events.add("failed");
            }
        });
        // Exactly one event: failure is reported once and nothing follows it.
        assertEquals("[failed]", events.toString());
        assertNull(MediaManager.getCurrentUrl());
        assertFalse(MediaManager.isPlaying());
    }

    @Test
    public void releaseDropsThePlayer() {
        // A null callback still builds the player.
        MediaManager.play("", null);
        assertTrue(MediaManager.isActive());
        MediaManager.release();
        assertFalse(MediaManager.isActive());
        // With no player, the position reads 0.
        assertEquals(0, MediaManager.getCurrentPosition());
    }
}
