package com.wellara.assassin.videorecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.wellara.assassin.R;
import com.wellara.assassin.videorecord.activity.VideoRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import io.rong.imlib.model.Conversation;

/**
 * The recorder, as a greeting's camera button opens it: it asks for the camera and the microphone, and shows its
 * preview once both are allowed (the camera itself is the device's part).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordFlowTest {

    @Test
    public void itAsksForCameraAndMicrophoneUntilBothAreAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, VideoRecordActivity.class).putExtra("intent_from", "conversation")
                .putExtra("conversation_type", Conversation.ConversationType.PRIVATE).putExtra("target_id", "2002");
        VideoRecordActivity page = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();
        View hint = page.findViewById(R.id.video_record_permission);
        PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);

        // Refused: the hint stays, the back button goes; the hint asks again.
        int no = PackageManager.PERMISSION_DENIED;
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{no, no});
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_back).getVisibility());
        hint.performClick();
        assertNotSame(asked, asked = shadowOf(page).getLastRequestedPermission());

        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int yes = PackageManager.PERMISSION_GRANTED;
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{yes, yes});
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_back).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.video_record_preview).getVisibility());
        page.findViewById(R.id.video_record_close).performClick();
        assertTrue(page.isFinishing());
    }
}
