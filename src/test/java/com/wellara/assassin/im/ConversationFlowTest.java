package com.wellara.assassin.im;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.im.activity.ConversationActivity;
import com.wellara.assassin.im.activity.FriendListActivity;
import com.wellara.assassin.im.weiget.Extension;
import com.wellara.assassin.mainpage.MainPageFlowTest;
import com.wellara.assassin.mainpage.NewMainPageActivity;
import com.wellara.assassin.profile.activity.MyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import server.AppServer;

/**
 * A private chat with a friend, opened as the app opens it: the friend (a second user of the stand-in, who asked me
 * for friendship) greets me, the message tab lists the conversation, and its row opens the chat, which shows what
 * either side sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationFlowTest {

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    /** Bob logs in at the stand-in and asks the logged-in user for friendship as the app's add-friend page asks. */
    private static ServerUser friend(AppServer server) throws Exception {
        ServerUser bob = ServerUser.login(server, "138" + System.nanoTime() % 100000000L, "小红");
        // An empty msg is sent, as the add-friend page may send it.
        bob.call("RELATION_FRIEND_APPLY", "{\"friend_uid\":" + QueenUserManager.getInstance().getUid() + ",\"msg\":\"\",\"source\":3}");
        return bob;
    }

    /** Bob, a friend, greets the logged-in user from his own phone. */
    public static ServerUser friendWhoGreets(AppServer server, String greeting) throws Exception {
        ServerUser bob = friend(server);
        say(bob, greeting);
        return bob;
    }

    private static void say(ServerUser from, String text) {
        // This is sent from Bob's other device to the logged-in uid, with no callbacks.
        RongIMClient.otherDevice(String.valueOf(from.uid)).sendMessage(Message.obtain(String.valueOf(QueenUserManager.getInstance().getUid()),
                Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)), null, null, null);
    }

    /**
     * A swipe to the message tab, which connects the chat kit as the user and lists the conversations; the portrait of
     * the row shown under name opens that chat through the kit's uri.
     */
    public static ConversationActivity openFromMessageTab(NewMainPageActivity main, String name) throws Exception {
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(2);
        String me = String.valueOf(QueenUserManager.getInstance().getUid());
        // The conversation list fills only after the chat kit is connected as this user.
        waitFor(() -> me.equals(RongIM.getInstance().getCurrentUserId()));
        ListView list = main.findViewById(R.id.c_list_view);
        waitFor(() -> rowOf(list, name) != null);
        rowOf(list, name).findViewById(R.id.cl_item_portrait).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Resolving through the package manager checks that the kit's uri really leads to
        // ConversationActivity, not just that some intent was started.
        ResolveInfo target = main.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ConversationActivity.class.getName(), target.activityInfo.name);
        ConversationActivity page = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        // Idling lets the opened chat load its messages before callers read them.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.cl_item_nick)).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> shownMessages(ConversationActivity page) {
        ListView list = page.findViewById(R.id.c_message_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item is compared by its String.valueOf, so the contains checks rely on that
            // string holding the message text.
            texts.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return texts;
    }

    @Test
    public void theGreetingOpensTheChatWhereTextsGoBothWays() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        NewMainPageActivity main = AssassinStart.mainPage(server);
        ServerUser bob = friendWhoGreets(server, "hi there");
        // With no remark set, the message tab's row is found under Bob's uid as text.
        ConversationActivity page = openFromMessageTab(main, String.valueOf(bob.uid));
        assertTrue(shownMessages(page).contains("hi there"));

        Extension extension = page.findViewById(R.id.c_extension);
        extension.getEditText().setText("hello Bob");
        // The enter key's ACTION_UP is what sends the typed text.
        extension.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> shownMessages(page).contains("hello Bob"));
        List<String> got = new ArrayList<>();
        RongIMClient.otherDevice(String.valueOf(bob.uid)).getHistoryMessages(Conversation.ConversationType.PRIVATE,
                String.valueOf(QueenUserManager.getInstance().getUid()), -1, 10, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        messages.forEach(m -> got.add(((TextMessage) m.getContent()).getContent()));
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        // The message shown locally must also reach Bob's side.
        waitFor(() -> got.contains("hello Bob"));

        // Bob answers while the chat is open.
        say(bob, "再见");
        waitFor(() -> shownMessages(page).contains("再见"));
    }

    /** My page's address book row opens it. */
    private static FriendListActivity addressBook(NewMainPageActivity main) {
        MyActivity mine = MainPageFlowTest.myPage(main);
        mine.findViewById(R.id.rl_my_activity_address_book).performClick();
        return Robolectric.buildActivity(FriendListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
    }

    /**
     * The address book lists Bob, a friend, under his nick; his card there opens the remark page, and the remark
     * completed there is kept by the stand-in: the address book opened again lists Bob under it, and once he writes,
     * the message tab's row and the chat it opens name him by it.
     */
    @Test
    public void aFriendsRemarkReplacesHisNameInTheChatsTitle() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        NewMainPageActivity main = AssassinStart.mainPage(server);
        ServerUser bob = friend(server);
        RecyclerView book = addressBook(main).findViewById(R.id.friend_list_recycler);
        // Bob is the only friend, shown under his nick until a remark is set.
        waitFor(() -> book.getChildCount() == 1
                && "小红".contentEquals(((TextView) book.getChildAt(0).findViewById(R.id.item_fl_text_remark)).getText()));
        book.getChildAt(0).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        card.findViewById(R.id.add_remark_layout).performClick();
        ((TextView) card.findViewById(R.id.dialog_remark_edit_info)).setText("Bobby");
        card.findViewById(R.id.dialog_remark_text_complete).performClick();
        // The open address book updates to the remark without being reopened.
        waitFor(() -> "Bobby".contentEquals(((TextView) book.getChildAt(0).findViewById(R.id.item_fl_text_remark)).getText()));

        // Opening the address book again fetches the list anew, so the remark must have been kept
        // by the server.
        RecyclerView again = addressBook(main).findViewById(R.id.friend_list_recycler);
        waitFor(() -> again.getChildCount() == 1
                && "Bobby".contentEquals(((TextView) again.getChildAt(0).findViewById(R.id.item_fl_text_remark)).getText()));
        say(bob, "hi there");
        // Once Bob writes, the message tab's row is found under the remark.
        ConversationActivity page = openFromMessageTab(main, "Bobby");
        assertEquals("Bobby", ((TextView) page.findViewById(R.id.c_nick_tv)).getText().toString());
    }
}
