package com.wellara.assassin.relation.activity;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;

import android.content.Intent;

import com.ralmevia.common.user.UserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.chat.ServerUser;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.mainpage.NewMainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * A friend request another user sent counts in the list of users who added me.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMineListFlowTest {

    @Test
    public void aRequestFromAnotherUserIsCounted() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        // The phone suffix changes each run, so the requester is a new user every time.
        ServerUser bob = ServerUser.login(server, "138" + System.nanoTime() % 100000000L, "小红");
        NewMainPageActivity main = AssassinStart.mainPage(server);
        // The request is sent after the main page has logged me in, so my uid is known.
        bob.call("RELATION_FRIEND_APPLY", "{\"uid\":" + UserManager.getInstance().getUid() + "}");

        AddMineListActivity page = Robolectric.buildActivity(AddMineListActivity.class, new Intent(main, AddMineListActivity.class)).setup().get();
        QueenTitleBar title = page.findViewById(R.id.title_bar);
        // The title carries the number of pending requests, so one request reads "添加我的 1". It is
        // polled because the count loads asynchronously.
        waitFor(() -> "添加我的 1".equals(title.getTitleView().getText().toString()));
    }
}
