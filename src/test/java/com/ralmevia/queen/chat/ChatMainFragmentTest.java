package com.ralmevia.queen.chat;

import static com.ralmevia.queen.chat.ChatUiManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.ralmevia.queen.chat.fragment.ChatMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/**
 * The message tab as MainActivity adds it: the conversations from the server, their unread count,
 * and a conversation opening the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMainFragmentTest {

    @Test
    public void showsThePeersConversationAndOpensIt() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "135" + n, "小明");
        ServerUser peer = ServerUser.login(server, "136" + n, "小红");
        peer.call("MESSAGE_SEND", "{\"peer_id\":" + me.uid + ",\"type\":1,\"content\":\"{\\\"content\\\":\\\"在吗\\\"}\"}");
        StartFlow.storeLogin(me.uid, me.sid);
        // 登录后、MainActivity 之前 ActivityLauncher 打开该用户自己的聊天库
        ChatLifecycle.initChatSdk();

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout pager = new FrameLayout(host);
        pager.setId(com.wellara.assassin.R.id.view_pager);
        host.setContentView(pager);
        List<Integer> unread = new ArrayList<>();
        ChatMainFragment chatFragment = ChatMainFragment.newInstance();
        chatFragment.setOnMessageChangeListener(unread::add);
        host.getSupportFragmentManager().beginTransaction()
                .add(com.wellara.assassin.R.id.view_pager, chatFragment, "Message").commitNow();

        RecyclerView list = host.findViewById(R.id.chat_contact_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("小红", ((TextView) list.getChildAt(0).findViewById(R.id.contact_name)).getText().toString());
        assertEquals(Integer.valueOf(1), unread.get(unread.size() - 1));

        list.getChildAt(0).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), intent.getComponent().getClassName());
    }
}
