package com.ralmevia.queen.voice_connection.fragment;

import static com.ralmevia.queen.chat.ChatUiManagerTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The discovery tab as MainActivity adds it (DiscoveryMainFragment.newInstance): the declarations
 * other users saved.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryMainFragmentTest {

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void theTabListsOtherUsersDeclarations() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "157" + n, "小明");
        ServerUser peer = ServerUser.login(server, "158" + n, "小红");
        peer.call("EXPANSION_DECLARATION_UPDATE", "{\"dec_info\":{\"content\":\"周末一起去看展吧" + n + "\"}}");
        StartFlow.storeLogin(me.uid, me.sid);

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        DiscoveryMainFragment tab = DiscoveryMainFragment.Companion.newInstance(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "discovery").commitNow();

        RecyclerView list = tab.getView().findViewById(R.id.recycleView);
        waitFor(() -> hasDeclaration(list, "周末一起去看展吧" + n));
        assertEquals("22", ((TextView) tab.getView().findViewById(R.id.friend_title)).getText().toString());
    }

    private static boolean hasDeclaration(RecyclerView list, String text) {
        // The peer is the newest user, so its declaration is the last row: scrolled to, as the user does.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.dec_content);
            if (content != null && text.contentEquals(content.getText())) {
                return true;
            }
        }
        return false;
    }
}
