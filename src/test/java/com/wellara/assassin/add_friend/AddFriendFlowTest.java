package com.wellara.assassin.add_friend;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.UserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.new_add_friend.activity.BottomSheetAddFriendActivity;
import com.wellara.assassin.add_friend.new_add_friend.activity.MyAddFriendActivity;
import com.wellara.assassin.mainpage.MainPageFlowTest;
import com.wellara.assassin.mainpage.NewMainPageActivity;
import com.wellara.assassin.profile.activity.MyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * Adding a friend by number: the number typed finds that user, whose card asks for the friendship (the add-friend
 * screen's Boom ID tab; its phone tab is the other).
 */
@RunWith(RobolectricTestRunner.class)
public class AddFriendFlowTest {

    /**
     * QueenUserManager is a shared singleton, so without this logout the next test would start
     * with this test's user still logged in.
     */
    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void aNumberFindsThatUserAndTheCardSendsTheRequest() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        // The nanoTime suffix gives a different number each run. For example, 1234567890123 %
        // 100000000 = 67890123, giving "13867890123". It is not zero-padded, so the number is
        // shorter when the remainder is small.
        ServerUser bob = ServerUser.login(server, "138" + System.nanoTime() % 100000000L, "小红");
        NewMainPageActivity main = AssassinStart.mainPage(server);

        // My page's add-friend row opens the add-friend list, whose "Boom ID" entry opens the search.
        MyActivity mine = MainPageFlowTest.myPage(main);
        mine.findViewById(R.id.rl_my_activity_add_friend).performClick();
        MyAddFriendActivity list = Robolectric.buildActivity(MyAddFriendActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_add_friend);
        // The rows arrive asynchronously, and getChildAt(0) is null until at least one is laid
        // out.
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.ll_add_boom).performClick();
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(AddFriendActivity.class.getName(), search.getComponent().getClassName());
        AddFriendActivity page = Robolectric.buildActivity(AddFriendActivity.class, search).setup().get();
        // Two tabs over one frame: Boom ID first, the labels switch them.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.boomid_edittext).isShown());
        assertFalse(page.findViewById(R.id.edittext).isShown());
        page.findViewById(R.id.tv_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.edittext).isShown());
        assertFalse(page.findViewById(R.id.boomid_edittext).isShown());
        page.findViewById(R.id.tv_boom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.findViewById(R.id.boomid_edittext)).setText(String.valueOf(bob.uid));
        page.findViewById(R.id.btn_confirm).performClick();
        // The search answer comes back asynchronously, and the user card it opens is the latest
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("小红", ((TextView) card.findViewById(R.id.dialog_relation_text_remark)).getText().toString());

        card.findViewById(R.id.dialog_friend_relation_sendmsg).performClick();
        card.findViewById(R.id.dialog_add_friend_text_complete).performClick();
        // The request is checked from Bob's side: the friend list the server gives him must come
        // to hold the logged-in uid.
        waitFor(() -> {
            try {
                return bob.call("RELATION_FRIEND_LIST", "{}").getAsJsonObject("data").getAsJsonArray("users").toString()
                        .contains("\"uid\":" + UserManager.getInstance().getUid());
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions. Rethrowing fails the test at once
                // instead of letting waitFor retry a call that errors.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theLockedGreetsSheetOpensTheNumberSearch() throws Exception {
        NewMainPageActivity main = AssassinStart.mainPage(StartFlow.pointAtServer());

        // As a locked greeting's "add a friend" opens it over the main page.
        Intent intent = new Intent(main, BottomSheetAddFriendActivity.class).putExtra("isNeedMyFriendType", false)
                .putExtra("greet_emoji_unlock_page_index", 2);
        BottomSheetAddFriendActivity sheet = Robolectric.buildActivity(BottomSheetAddFriendActivity.class, intent).setup().get();
        // The sheet shows its list inside a dialog, so the rows are found through ShadowDialog,
        // not the activity's own views.
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_add_friend);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.ll_add_boom).performClick();

        assertEquals(AddFriendActivity.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWeChatEntryCopiesACipherTheServerMade() throws Exception {
        ProfileTestSupport.login("小明");
        // Nothing in the app opens this list: by its own intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriendMainActivity.class);
        AddFriendMainActivity page = Robolectric.buildActivity(AddFriendMainActivity.class, intent).setup().get();
        RecyclerView rows = page.findViewById(R.id.rv_add_friend);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.ll_add_we_chat).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.dialog_cipher_text_cipher).performClick();

        // The copy view only exists once the server's cipher has come back.
        waitFor(() -> sheet.findViewById(R.id.dialog_copy_text_cipher) != null);
        String cipher = ((TextView) sheet.findViewById(R.id.dialog_copy_text_cipher)).getText().toString();
        // The server's cipher is 8 characters, and the exact same string must be on the clipboard.
        assertEquals(8, cipher.length());
        assertEquals(cipher, page.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }
}
