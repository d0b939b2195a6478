package com.wellara.assassin.like;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ralmevia.queen.profile.ProfileTestSupport;
import com.wellara.assassin.R;
import com.wellara.assassin.like.activity.LikeListActivity;
import com.wellara.assassin.like.fragment.LikeMeListFragment;
import com.wellara.assassin.like.fragment.MeLikeListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The like lists, opened as the chat list's "likes me" entry opens them (LikeNavigator with the list's type):
 * the people who like the user; without a type, the people the user likes.
 */
@RunWith(RobolectricTestRunner.class)
public class LikeNavigatorTest {

    @Test
    public void eachTypeOpensItsOwnList() throws Exception {
        ProfileTestSupport.login("小明");
        // The entry view's context is the chat list's screen.
        Activity chatList = Robolectric.setupActivity(Activity.class);
        LikeNavigator.open(chatList, LikeRouter.likeMePage());
        LikeListActivity likesMe = Robolectric.buildActivity(LikeListActivity.class, shadowOf(chatList).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(likesMe.getSupportFragmentManager().findFragmentById(R.id.fl_container_fragment) instanceof LikeMeListFragment);
        assertNotNull(likesMe.findViewById(R.id.like_recycler));

        LikeListActivity iLike = Robolectric.buildActivity(LikeListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(iLike.getSupportFragmentManager().findFragmentById(R.id.fl_container_fragment) instanceof MeLikeListFragment);
    }
}
