package com.wellara.assassin.discovery;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.mainpage.NewMainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The main page's discovery tab lists the users' posts in its square.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFlowTest {

    @Test
    public void anotherUsersPostShowsInTheSquare() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        String nick = "小红" + System.nanoTime() % 100000L;
        ServerUser bob = ServerUser.login(server, "138" + System.nanoTime() % 100000000L, nick);
        bob.call("POST_CREATE", "{\"content\":{\"text\":\"看海\",\"images\":[{\"url\":\"http://localhost/sea.png\",\"width\":300,\"height\":400}]}}");

        NewMainPageActivity main = AssassinStart.mainPage(server);
        main.onDiscoveryClick();
        // The pager's first page, under the tag its adapter gives it.
        DiscoveryFragment page = (DiscoveryFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_view_pager + ":0");
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        // The friends' row, the square's title, then its posts, newest first.
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        list.scrollToPosition(2);
        waitFor(() -> showsNick(list, nick));
    }

    private static boolean showsNick(RecyclerView list, String nick) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && nick.equals(name.getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
