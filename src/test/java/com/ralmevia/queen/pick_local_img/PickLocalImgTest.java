package com.ralmevia.queen.pick_local_img;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.profile.ProfileEditActivity;
import com.ralmevia.queen.profile.ProfileTestSupport;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The local image picker, as the profile editor's portrait opens it from the program's start (the
 * mine tab's useredit row, the portrait, the dialog's album): it asks the system for an image. Its
 * album list shows each album with its count.
 */
@RunWith(RobolectricTestRunner.class)
public class PickLocalImgTest {

    @Test
    public void thePickerAsksTheSystemForAnImage() throws Exception {
        ProfileTestSupport.login("小明").server.settings(ProfileTestSupport.mineMenu("编辑资料", "useredit"));
        // The user has let the app read the album before.
        shadowOf(StartFlow.application()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileEditActivity editor = (ProfileEditActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "编辑资料");
        editor.findViewById(R.id.portrait_layout).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        photo.findViewById(R.id.album_photo).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(PickLocalImgActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1001, intent.getIntExtra("TAKE_PIC_TYPE", 0));

        PickLocalImgActivity page = Robolectric.buildActivity(PickLocalImgActivity.class, intent).setup().get();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }

    @Test
    public void theAlbumListShowsEachAlbumWithItsCount() throws Exception {
        // Its one opener, the picker's photo dialog, is opened by nothing: the album list is made
        // over the picker's page with the album the scan gives a device without photos.
        PickLocalImgActivity page = Robolectric.buildActivity(PickLocalImgActivity.class,
                new Intent(StartFlow.application(), PickLocalImgActivity.class)).setup().get();
        ArrayList<PhotoAlbum> scanned = new ArrayList<>();
        scanned.add(new PhotoAlbum("所有照片"));
        scanned.get(0).isChosen = true;
        new ChoosePhotoAlbumChooseDialog(page, scanned).show();

        ListView albums = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        waitFor(() -> albums.getChildCount() == 1);
        assertEquals("0张", ((TextView) albums.getChildAt(0).findViewById(R.id.txt_album_count)).getText().toString());
        assertEquals(View.VISIBLE, albums.getChildAt(0).findViewById(R.id.img_album_chosen).getVisibility());
    }
}
