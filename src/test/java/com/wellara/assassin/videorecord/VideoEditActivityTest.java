package com.wellara.assassin.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.wellara.assassin.R;
import com.wellara.assassin.videorecord.activity.VideoEditActivity;
import com.wellara.assassin.videorecord.manager.PhotoManager;
import com.wellara.assassin.videorecord.widget.DrawingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Collections;

import io.rong.eventbus.EventBus;

/**
 * The editor after the recorder took a photo: it is sent, drawn on, and thrown away.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {
    private final Listener listener = new Listener();
    private ActivityController<VideoEditActivity> controller;

    @After
    public void tearDown() {
        // The screen leaves the RongCloud bus only when it is destroyed.
        controller.destroy();
        EventBus.getDefault().unregister(listener);
        // The bitmap lives in a shared manager; clearing it keeps the next test from seeing this
        // one's photo.
        PhotoManager.getInstance().setBitmap(null);
    }

    private VideoEditActivity open(String from, String mediaPath) {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the screen is built: the photo the editor shows and sends comes from the
        // manager, and the send test passes no media path.
        PhotoManager.getInstance().setBitmap(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(app, VideoEditActivity.class)
                .putExtra("extra_video", false)
                .putExtra("extra_media_path", mediaPath)
                .putExtra("extra_from", from)
                .putExtra("target_id", "2002");
        // Kept in a field so tearDown can destroy the screen.
        controller = Robolectric.buildActivity(VideoEditActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void sendInAChatSendsThePhotoToThatUserAndCloses() {
        // Registered before the screen opens, so the send's event is not missed.
        EventBus.getDefault().register(listener);
        VideoEditActivity edit = open("conversation", null);

        // 2002 is no friend, so the photo cannot burn.
        assertEquals(View.GONE, edit.findViewById(R.id.iv_boom).getVisibility());
        edit.findViewById(R.id.tv_send).performClick();
        // Lets the main looper run what the send posted before the event is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, listener.event.type);
        assertEquals(Collections.singletonList("2002"), listener.event.targets);
        assertFalse(listener.event.burn);
        // The event carries a URI; its path must name a file that was written, not an empty one.
        assertTrue(new File(Uri.parse(listener.event.videoUrl).getPath()).length() > 0);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void backLeavesDrawingThenDeletesTheRecording() throws Exception {
        // createTempFile leaves an empty file on disk, so exists() stays true until the screen
        // deletes it.
        File media = File.createTempFile("record", ".jpg");
        VideoEditActivity edit = open("from_hall", media.getPath());
        DrawingView draw = edit.findViewById(R.id.draw_view);

        edit.findViewById(R.id.iv_draw).performClick();
        // All three events share one timestamp: a press at (10,10), a move to (40,60) and a
        // release draw one stroke.
        long now = SystemClock.uptimeMillis();
        draw.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        draw.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 60, 0));
        draw.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 60, 0));
        assertFalse(draw.isEmpty());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_draw_undo).getVisibility());

        edit.findViewById(R.id.iv_draw_undo).performClick();
        assertTrue(draw.isEmpty());
        assertEquals(View.GONE, edit.findViewById(R.id.iv_draw_undo).getVisibility());

        edit.onBackPressed();
        assertFalse(draw.isDrawMode());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.menu_container).getVisibility());
        // The first back only leaves drawing; the recording is still on disk.
        assertTrue(media.exists());

        edit.onBackPressed();
        assertFalse(media.exists());
        assertTrue(edit.isFinishing());
    }

    public static class Listener {
        BoomSendEvent event;

        public void onEvent(BoomSendEvent event) {
            this.event = event;
        }
    }
}
