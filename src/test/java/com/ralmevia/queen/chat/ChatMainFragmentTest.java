package com.ralmevia.queen.chat;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.wellara.conn.ua.UaConnectionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The message tab as MainActivity shows it: the conversations from the server, their unread count
 * on the tab, and a conversation opening the chat with the peer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMainFragmentTest {

    @After
    public void logout() {
        ChatStart.closeAll();
        QueenUserManager.getInstance().logout();
        UaConnectionManager.stop();
    }

    @Test
    public void showsThePeersConversationAndOpensIt() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "135" + n, "小明");
        ServerUser peer = ServerUser.login(server, "136" + n, "小红");
        MainActivity main = ChatStart.messageTab(me, peer, 1, "{\"content\":\"在吗\"}").get();

        RecyclerView list = main.findViewById(R.id.chat_contact_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("小红", ((TextView) list.getChildAt(0).findViewById(R.id.contact_name)).getText().toString());
        TextView unread = main.findViewById(R.id.main_tab_bar).findViewWithTag("Message").findViewById(R.id.message_num);
        assertEquals("1", unread.getText().toString());

        ChatMessageActivity chat = ChatStart.open(main).get();
        assertEquals("小红", ((TextView) chat.findViewById(R.id.page_title)).getText().toString());
    }
}
