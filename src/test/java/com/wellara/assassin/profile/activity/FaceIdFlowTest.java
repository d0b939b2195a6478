package com.wellara.assassin.profile.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.wellara.assassin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowCamera;

/**
 * The Face ID screens up to the device: each asks for the camera and, once allowed, runs its preview (no face
 * detector is bundled, so no frame is analysed and nothing is taken or searched).
 */
@RunWith(RobolectricTestRunner.class)
public class FaceIdFlowTest {

    /**
     * Camera 0 faces back and camera 1 faces front, so the opened id shows which side a page
     * chose.
     */
    @Before
    public void aPhoneWithTwoCameras() throws Exception {
        // The logged-in nickname is what the Face ID title shows.
        ProfileTestSupport.login("小明");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    /**
     * Checks that the page asked for the camera alone. Then it grants the permission in the shadow
     * as well as through the page's callback, so a later permission check agrees with the
     * callback.
     */
    private static void allowTheCamera(Activity page) {
        PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void reEnrollingFromMyFaceIdPreviewsTheFrontCamera() {
        // Nothing in the app opens my Face ID page: by its own intent.
        FaceIdSuccessActivity mine = Robolectric.buildActivity(FaceIdSuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaceIdSuccessActivity.class)).setup().get();
        // The title is the nickname followed by " 的 Face ID", with spaces around the middle word.
        assertEquals("小明 的 Face ID", ((TextView) mine.findViewById(R.id.tv_face_id_success)).getText().toString());
        // The right title-bar button starts re-enrolment.
        mine.findViewById(R.id.page_right).performClick();

        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(FaceIdConfirmActivity.class.getName(), next.getComponent().getClassName());
        FaceIdConfirmActivity confirm = Robolectric.buildActivity(FaceIdConfirmActivity.class, next).setup().get();
        allowTheCamera(confirm);
        // Id 1 is the front camera set up in aPhoneWithTwoCameras.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(confirm.camera).isPreviewing());
    }

    @Test
    public void findingAFriendByFaceStartsOnTheBackCameraAndTurnsToTheFront() {
        // Nothing in the app opens it: by its own intent.
        FindFaceIdFriendActivity page = Robolectric.buildActivity(FindFaceIdFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindFaceIdFriendActivity.class)).setup().get();
        allowTheCamera(page);
        // Id 0 means this page opens the back camera first.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        page.findViewById(R.id.iv_face_id_camera_reverse).performClick();
        // Reversing reopens on the front camera, and its preview runs again.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(page.camera).isPreviewing());
        // The back control finishes the page.
        page.findViewById(R.id.tv_face_id_friend_back).performClick();
        assertTrue(page.isFinishing());
    }
}
