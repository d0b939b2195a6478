package com.wellara.assassin.im;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.im.activity.ConversationActivity;
import com.wellara.assassin.im.weiget.Extension;
import com.wellara.assassin.mainpage.NewMainPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * A private chat: the kit's uri opens the conversation screen, which sends what is typed and shows
 * what the peer sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationFlowTest {

    private Application app;
    private String me;

    /** The user logs in and opens the main page's message tab, which connects the chat kit. */
    @Before
    public void setUp() throws Exception {
        NewMainPageActivity main = AssassinStart.mainPage(StartFlow.pointAtServer());
        app = main.getApplication();
        me = String.valueOf(QueenUserManager.getInstance().getUid());
        main.onMessageClick();
        waitFor(() -> me.equals(RongIM.getInstance().getCurrentUserId()));
    }

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    /** Opens the chat with 1002 the way the friend list does, through the kit. */
    private ConversationActivity openChatWithBob() {
        RongIM.getInstance().startConversation(app, Conversation.ConversationType.PRIVATE, "1002", "Bob");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ConversationActivity.class.getName(), target.activityInfo.name);
        ConversationActivity page = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static List<String> shownMessages(ConversationActivity page) {
        ListView list = page.findViewById(R.id.c_message_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return texts;
    }

    @Test
    public void theKitsUriOpensTheConversationWithThePeersName() {
        ConversationActivity page = openChatWithBob();

        assertFalse(page.isFinishing());
        assertEquals("Bob", ((TextView) page.findViewById(R.id.c_nick_tv)).getText().toString());
    }

    @Test
    public void aFriendsRemarkReplacesTheNameTheKitPassed() {
        com.ralmevia.common.user.entity.UserModel bob = new com.ralmevia.common.user.entity.UserModel();
        bob.uid = 1002;
        bob.nick = "Bob";
        com.wellara.assassin.im.model.FriendListModel.FriendTempModel friend = new com.wellara.assassin.im.model.FriendListModel.FriendTempModel();
        friend.user_info = bob;
        friend.remark_name = "Bobby";
        com.wellara.assassin.im.manager.FriendManager.getInstance().setFriends(java.util.Collections.singletonList(friend));
        try {
            ConversationActivity page = openChatWithBob();

            assertEquals("Bobby", ((TextView) page.findViewById(R.id.c_nick_tv)).getText().toString());
        } finally {
            com.wellara.assassin.im.manager.FriendManager.getInstance().setFriends(null);
        }
    }

    @Test
    public void aTypedTextIsSentToThePeerAndListed() {
        ConversationActivity page = openChatWithBob();
        Extension extension = page.findViewById(R.id.c_extension);

        extension.getEditText().setText("hello Bob");
        extension.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shownMessages(page).contains("hello Bob"));
    }

    @Test
    public void aMessageFromThePeerShowsInTheOpenConversation() {
        ConversationActivity page = openChatWithBob();

        // Bob (1002) answers from his own device.
        RongIMClient.otherDevice("1002").sendMessage(Message.obtain(me, Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("hi there")), null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shownMessages(page).contains("hi there"));
    }
}
