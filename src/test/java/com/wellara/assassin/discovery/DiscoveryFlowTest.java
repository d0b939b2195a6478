package com.wellara.assassin.discovery;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.mainpage.NewMainPageActivity;
import com.wellara.assassin.videorecord.activity.VideoBrowseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import server.AppServer;

/**
 * The main page's discovery tab lists the users' posts in its square; a post's picture opens the browser, where
 * a comment typed goes to the post's maker as a chat message.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFlowTest {

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void aCommentTypedOnAPostsPictureGoesToItsMaker() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        // The suffixed nick keeps Bob's post from being confused with posts by earlier runs' users
        // of the same name.
        String nick = "小红" + System.nanoTime() % 100000L;
        ServerUser bob = ServerUser.login(server, "138" + System.nanoTime() % 100000000L, nick);
        // The post needs an image, or its row has no iv_image to click.
        bob.call("POST_CREATE", "{\"content\":{\"text\":\"看海\",\"images\":[{\"url\":\"http://localhost/sea.png\",\"width\":300,\"height\":400}]}}");
        NewMainPageActivity main = AssassinStart.mainPage(server);
        String me = String.valueOf(QueenUserManager.getInstance().getUid());
        // the main page's message tab connects the chat kit as the user
        waitFor(() -> me.equals(RongIM.getInstance().getCurrentUserId()));
        squareRowOf(main, nick).findViewById(R.id.iv_image).performClick();
        // The browser is started through the application, so it is taken from the application's
        // shadow, not the main page's.
        Intent open = shadowOf(main.getApplication()).getNextStartedActivity();
        VideoBrowseActivity browse = Robolectric.buildActivity(VideoBrowseActivity.class, open).setup().get();
        ((EditText) browse.findViewById(R.id.et_msg)).setText("真好看");
        browse.findViewById(R.id.tv_send).performClick();
        // Idling runs the send posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // Bob's side of the chat holds it.
        List<String> got = new ArrayList<>();
        // The sent comment is read back from Bob's device. An error leaves got empty, so the
        // waitFor below times out.
        RongIMClient.otherDevice(String.valueOf(bob.uid)).getHistoryMessages(Conversation.ConversationType.PRIVATE, me, -1, 10, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                for (Message m : messages) {
                    // Every message in this conversation is expected to be a TextMessage.
                    got.add(((TextMessage) m.getContent()).getContent());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        waitFor(() -> got.contains("真好看"));
    }

    /** The discovery tab's square, once it shows a post of that nick: that post's row. */
    private static View squareRowOf(NewMainPageActivity main, String nick) throws Exception {
        // Switching to the discovery tab first makes the pager create the fragment that is looked
        // up by tag.
        main.onDiscoveryClick();
        // The pager's first page, under the tag its adapter gives it.
        DiscoveryFragment page = (DiscoveryFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_view_pager + ":0");
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        // The friends' row, the square's title, then its posts, newest first.
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        // Scrolling to position 2 gets the first post laid out, since rowOf only sees laid-out
        // children.
        list.scrollToPosition(2);
        waitFor(() -> rowOf(list, nick) != null);
        return rowOf(list, nick);
    }

    private static View rowOf(RecyclerView list, String nick) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            // The friends' row and the title carry no tv_name, so they are skipped.
            if (name != null && nick.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
