package com.wellara.assassin.profile;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralmevia.common.user.UserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.mainpage.MainPageFlowTest;
import com.wellara.assassin.mainpage.NewMainPageActivity;
import com.wellara.assassin.profile.activity.MyActivity;
import com.wellara.assassin.profile.activity.VisitorListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * A user who opened my profile shows in my visitor list, reached from my page.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorFlowTest {

    @Test
    public void aProfileVisitShowsTheVisitorInMyList() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        // The nickname changes each run, so the row check can only match this run's visitor.
        String nick = "小红" + System.nanoTime() % 100000L;
        ServerUser bob = ServerUser.login(server, "138" + System.nanoTime() % 100000000L, nick);
        NewMainPageActivity main = AssassinStart.mainPage(server);
        // The other user opens my profile, as ProfileActivity asks for it.
        bob.call("USER_INFO_GET", "{\"query_uid\":" + UserManager.getInstance().getUid() + "}");

        MyActivity mine = MainPageFlowTest.myPage(main);
        // This row on my page opens the visitor list.
        mine.findViewById(R.id.rl_who_look_me).performClick();
        VisitorListActivity page = Robolectric.buildActivity(VisitorListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.vl_recycler);
        // Only the first row is checked, so the newest visitor must be on top. The wait retries
        // until the list has loaded and the name matches.
        waitFor(() -> list.getChildCount() > 0
                && nick.equals(((TextView) list.getChildAt(0).findViewById(R.id.seen_me_item_nick)).getText().toString()));
    }
}
