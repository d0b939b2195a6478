package com.wellara.assassin.map.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.wellara.assassin.R;
import com.wellara.assassin.map.contract.model.FriendSearchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A friend's place on the map, opened as the conversation screen opens it (the friend in "key_map_user");
 * the pull handle closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMapActivityTest {

    @Test
    public void itShowsTheFriendAndThePullHandleClosesIt() throws Exception {
        ProfileTestSupport.login("小明");
        FriendSearchModel.User friend = new FriendSearchModel.User();
        friend.userinfo = new UserModel();
        friend.userinfo.nick = "小红";
        friend.lat = 39.9f;
        friend.lng = 116.4f;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMapActivity.class).putExtra("key_map_user", friend);

        UserMapActivity page = Robolectric.buildActivity(UserMapActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(R.id.map_user_view).isShown());

        page.findViewById(R.id.map_user_img_pull).performClick();
        assertTrue(page.isFinishing());
    }
}
