package com.ralmevia.queen.timeline;

import static com.ralmevia.queen.profile.ProfileTestSupport.item;
import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.timeline.activity.ReleaseDynamicActivity;

import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The feed tab of MainActivity, started from the launcher: a post written on its publish page
 * shows in the other user's feed, and a like from the feed reaches the server. On the publish page,
 * deleting one of four picked photos brings back the add button.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineMainFragmentTest {

    @Test
    public void aPublishedPostShowsInTheOthersFeed() throws Exception {
        TwoUsers u = new TwoUsers();
        MainActivity main = TwoUsers.openTab(u.me, "feed");
        feed(main).findViewById(R.id.publish).performClick();
        ReleaseDynamicActivity release = TwoUsers.next(main, ReleaseDynamicActivity.class);
        ((EditText) release.findViewById(R.id.edit_content)).setText("周末一起去爬山吗");
        ((QueenTitleBar) release.findViewById(com.wellara.assassin.R.id.title_bar)).getPage_right().performClick();
        waitFor(release::isFinishing);

        RecyclerView list = feed(TwoUsers.openTab(u.peer, "feed")).findViewById(R.id.recycleView);
        waitFor(() -> rowOf(list, "周末一起去爬山吗") != null);
        assertEquals("小明", ((TextView) rowOf(list, "周末一起去爬山吗").findViewById(R.id.nick)).getText().toString());
    }

    @Test
    public void aLikeFromTheFeedIsCounted() throws Exception {
        TwoUsers u = new TwoUsers();
        u.peer.call("POST_CREATE", "{\"content\":{\"text\":\"今天天气不错\"}}");
        RecyclerView list = feed(TwoUsers.openTab(u.me, "feed")).findViewById(R.id.recycleView);
        waitFor(() -> rowOf(list, "今天天气不错") != null);
        View row = rowOf(list, "今天天气不错");

        row.findViewById(R.id.like_layout).performClick();
        assertEquals("1", ((TextView) row.findViewById(R.id.like_tv)).getText().toString());
        waitFor(() -> likes(u.peer) == 1);
    }

    @Test
    public void deletingOneOfFourPhotosBringsBackTheAddButton() throws Exception {
        TwoUsers u = new TwoUsers();
        MainActivity main = TwoUsers.openTab(u.me, "feed");
        shadowOf(StartFlow.application()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        feed(main).findViewById(R.id.publish).performClick();
        ReleaseDynamicActivity release = TwoUsers.next(main, ReleaseDynamicActivity.class);
        // Four photos taken with the camera are each picked as they come in (taps a second apart,
        // past the button's double-tap guard).
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            release.findViewById(R.id.release_dynamic_camera).performClick();
            Intent camera = shadowOf(release).getNextStartedActivityForResult().intent;
            try (OutputStream out = release.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
        }
        RecyclerView picked = release.findViewById(R.id.selected_image);
        assertEquals(View.GONE, item(picked, 3).findViewById(R.id.image_footer).getVisibility());
        // The rows the list is told of, counted as a device's RecyclerView counts them.
        int[] told = {picked.getAdapter().getItemCount()};
        picked.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = picked.getAdapter().getItemCount();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told[0] -= itemCount;
            }
        });

        item(picked, 0).findViewById(R.id.image_select_del).performClick();
        assertEquals(picked.getAdapter().getItemCount(), told[0]);
        assertEquals(View.VISIBLE, item(picked, 3).findViewById(R.id.image_footer).getVisibility());
    }

    static View feed(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("feed").getView();
    }

    /** The like_num the server keeps for the user's newest post. */
    static int likes(ServerUser owner) {
        try {
            JsonObject post = owner.call("REC_POST_LIST", "{\"last_postid\":0}").getAsJsonObject("data")
                    .getAsJsonArray("post_list").get(0).getAsJsonObject().getAsJsonObject("post_item").getAsJsonObject("post");
            return post.get("like_num").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The post row showing this text: the list starts with its empty row, and posts that other
     * tests left on the shared server may show too.
     */
    static View rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View content = list.getChildAt(i).findViewById(R.id.content);
            if (content instanceof TextView && text.equals(((TextView) content).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
