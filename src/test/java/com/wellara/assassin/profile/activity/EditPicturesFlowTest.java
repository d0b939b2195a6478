package com.wellara.assassin.profile.activity;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.wellara.assassin.R;
import com.wellara.assassin.profile.model.HomePageInfoModel;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ProfileApi;

/**
 * The photo editor: a photo taken with the camera is uploaded, and saving sends the list to the server and hands it back.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPicturesFlowTest {

    /**
     * Log out after each test so the next test does not inherit this user's session.
     */
    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void aPhotoTakenIsUploadedAndSaved() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小明");
        // Nothing in the app opens it: by its own intent, with no photo yet.
        EditPicturesActivity page = Robolectric.buildActivity(EditPicturesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditPicturesActivity.class)).setup().get();
        RecyclerView grid = page.findViewById(R.id.editpictures_activity_recyclerview);
        // On an empty grid, slot 0 is the add tile. It opens a bottom sheet whose first entry
        // starts the camera.
        ProfileTestSupport.tapItem(grid, 0);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_con)).getChildAt(0).performClick();

        // The camera app writes the photo where it is asked to, and answers OK.
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera app runs, so the test writes a real JPEG to the path the page gave in
        // EXTRA_OUTPUT.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            // A 40x40 bitmap at quality 90 is small but still decodes as an image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        // Two items: the uploaded photo plus the add tile.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // The right title-bar button saves the list and finishes the page.
        page.findViewById(R.id.page_right).performClick();

        waitFor(page::isFinishing);
        // The result holds one photo, so the add tile is not handed back.
        List<HomePageInfoModel.PhotoModel> saved = (List) shadowOf(page).getResultIntent().getSerializableExtra("list_photo");
        assertEquals(1, saved.size());
        // The url lies under the server's /file/ path, so the photo was uploaded rather than kept
        // as a local file.
        assertTrue(saved.get(0).url.startsWith(me.server.baseUrl() + "/file/"));
        List<JsonObject> sent = ProfileApi.received(me.server, "USER_PHOTO_UPDATE");
        // The last USER_PHOTO_UPDATE received is the one this save sent.
        JsonObject stored = sent.get(sent.size() - 1);
        assertEquals(me.uid, stored.get("uid").getAsInt());
        assertEquals(saved.get(0).url, stored.getAsJsonObject("params").getAsJsonArray("photos").get(0).getAsJsonObject().get("url").getAsString());
    }
}
