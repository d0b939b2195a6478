package com.ralmevia.queen.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.profile.presenter.ProfileEditPresenter;
import com.ralmevia.queen.profile.wheel.WheelView;
import com.ralmevia.queen.profile.widget.AlbumItemView;
import com.ralmevia.queen.profile.widget.AlbumListView;
import com.ralmevia.queen.profile.wheel.adapters.AbstractWheelTextAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rules the profile screens rest on: the album always has six slots, shows only the photos it
 * was last given and is as high as its rows, and a wheel stays within its items and tells only of
 * real changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    private static UserInfoEntity.MediaEntity media(String url) {
        UserInfoEntity.MediaEntity entity = new UserInfoEntity.MediaEntity();
        entity.url = url;
        return entity;
    }

    @Test
    public void theAlbumHasSixSlotsWithTheGivenPhotosFirst() {
        ProfileEditPresenter presenter = new ProfileEditPresenter(null);
        List<UserInfoEntity.MediaEntity> given = new ArrayList<>();
        given.add(media("a.jpg"));
        given.add(media("b.jpg"));
        List<UserInfoEntity.MediaEntity> slots = presenter.sortMedia(given);
        assertEquals(6, slots.size());
        assertSame(given.get(0), slots.get(0));
        assertSame(given.get(1), slots.get(1));
        assertNull(slots.get(2).url);
        assertEquals(2, given.size());
    }

    @Test
    public void withoutGivenPhotosTheAlbumShowsTheUsersOwn() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小明");
        me.call("USER_INFO_UPDATE", "{\"media\":[{\"url\":\"mine.jpg\"}]}");
        // the user's info as the server now keeps it, stored in the app as the login stores it
        QueenUserManager.getInstance().updateUserInfo(me.info());
        List<UserInfoEntity.MediaEntity> slots = new ProfileEditPresenter(null).sortMedia(null);
        assertEquals(6, slots.size());
        assertEquals("mine.jpg", slots.get(0).url);
    }

    @Test
    public void photosSetAgainLeaveNoOldPhotoInTheSlotsPastThem() {
        AlbumListView album = new AlbumListView(StartFlow.application());
        album.setImages(Arrays.asList("a.jpg", "b.jpg", "c.jpg"));
        album.setImages(Collections.singletonList("d.jpg"));
        assertEquals(Collections.singletonList("d.jpg"), album.getImages());
        assertTrue(((AlbumItemView) album.getItemView(0)).isTopRightIconVisible());
        assertFalse(((AlbumItemView) album.getItemView(2)).isTopRightIconVisible());
    }

    @Test
    public void anAlbumAsHighAsItsContentShowsItsRows() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumListView album = new AlbumListView(page);
        page.setContentView(album, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(album.getChildAt(5).getBottom() > 0);
        assertEquals(album.getChildAt(5).getBottom(), album.getHeight());
    }

    private static AbstractWheelTextAdapter numbers(Context context, int count) {
        return new AbstractWheelTextAdapter(context, R.layout.wheelview_item, R.id.item) {
            @Override
            public int getItemCount() {
                return count;
            }

            @Override
            public CharSequence getItemText(int index) {
                return String.valueOf(index);
            }
        };
    }

    @Test
    public void aWheelStaysWithinItsItemsAndTellsOnlyRealChanges() {
        Context context = StartFlow.application();
        WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(numbers(context, 5));
        List<int[]> changes = new ArrayList<>();
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(new int[]{oldValue, newValue}));

        wheel.setCurrentItem(9);
        assertEquals(4, wheel.getCurrentItem());
        wheel.setCurrentItem(4);
        wheel.setCurrentItem(-3);
        assertEquals(0, wheel.getCurrentItem());
        assertEquals(2, changes.size());
        assertEquals(0, changes.get(0)[0]);
        assertEquals(4, changes.get(0)[1]);
        // the middle row shows the current item
        assertEquals("0", ((TextView) wheel.getChildAt(2).findViewById(R.id.item)).getText().toString());
    }
}
