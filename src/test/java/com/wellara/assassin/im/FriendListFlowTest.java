package com.wellara.assassin.im;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.im.activity.FriendListActivity;
import com.wellara.assassin.mainpage.MainPageFlowTest;
import com.wellara.assassin.mainpage.NewMainPageActivity;
import com.wellara.assassin.profile.activity.MyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The address book lists the friends the server keeps for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendListFlowTest {

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    /** My page's address book row opens it. */
    public static FriendListActivity addressBook(NewMainPageActivity main) {
        MyActivity mine = MainPageFlowTest.myPage(main);
        mine.findViewById(R.id.rl_my_activity_address_book).performClick();
        return Robolectric.buildActivity(FriendListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theAddressBookListsAFriend() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        NewMainPageActivity main = AssassinStart.mainPage(server);
        String nick = "小红" + System.nanoTime() % 100000;
        ServerUser bob = ServerUser.login(server, "138" + System.nanoTime() % 100000000L, nick);
        bob.call("RELATION_FRIEND_APPLY", "{\"friend_uid\":" + QueenUserManager.getInstance().getUid() + ",\"msg\":\"\",\"source\":3}");

        RecyclerView list = addressBook(main).findViewById(R.id.friend_list_recycler);
        waitFor(() -> list.getChildCount() == 1
                && nick.equals(((TextView) list.getChildAt(0).findViewById(R.id.item_fl_text_remark)).getText().toString()));
    }
}
