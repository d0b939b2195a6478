package com.wellara.assassin.videorecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.im.ConversationFlowTest;
import com.wellara.assassin.im.activity.ConversationActivity;
import com.wellara.assassin.mainpage.NewMainPageActivity;
import com.wellara.assassin.videorecord.activity.VideoRecordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import server.AppServer;

/**
 * The recorder, as a conversation's camera button opens it (the chat opened from the message tab): it asks for the
 * camera and the microphone, and shows its preview once both are allowed (the camera itself is the device's part).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordFlowTest {

    @After
    public void logout() {
        // Logs out whatever user this test left in memory, so the next test starts without one.
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void itAsksForCameraAndMicrophoneUntilBothAreAllowed() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        NewMainPageActivity main = AssassinStart.mainPage(server);
        ServerUser bob = ConversationFlowTest.friendWhoGreets(server, "hi");
        ConversationActivity chat = ConversationFlowTest.openFromMessageTab(main, String.valueOf(bob.uid));
        chat.findViewById(R.id.c_ext_boom).performClick();
        // Takes the camera button's intent off the queue. Robolectric does not open it, so it is
        // built below.
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(String.valueOf(bob.uid), intent.getStringExtra("target_id"));
        Application app = chat.getApplication();
        // setup() runs through resume, so the first permission request has been made by then.
        ActivityController<VideoRecordActivity> controller = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup();
        VideoRecordActivity page = controller.get();
        View hint = page.findViewById(R.id.video_record_permission);
        PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // The order counts: camera first, then the microphone.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);

        // Refused in the system's dialog, which pauses the screen: back on the screen, it does not ask again by
        // itself; the hint stays, the back button goes; the hint asks again.
        int no = PackageManager.PERMISSION_DENIED;
        // Pausing before the result and resuming after it replays the system dialog. A resume that
        // asked again would then fail the check below.
        controller.pause();
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{no, no});
        controller.resume();
        // Same object: no request was made since the first.
        assertSame(asked, shadowOf(page).getLastRequestedPermission());
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_back).getVisibility());
        hint.performClick();
        // Java reads the old request before the assignment. So this compares the old request with
        // the new one and leaves asked holding the new one.
        assertNotSame(asked, asked = shadowOf(page).getLastRequestedPermission());

        // Granted in the shadow app too, so a direct permission check agrees with the result
        // delivered next.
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
