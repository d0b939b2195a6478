package com.ralmevia.queen.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.ralmevia.queen.chat.entity.ChatContactEntity;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * The chat screen as ChatUiManager opens it for a peer, and a text typed there reaching the peer
 * through the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatUiManagerTest {

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }
    private ServerUser me;
    private ServerUser peer;

    @Before
    public void login() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        me = ServerUser.login(server, "131" + n, "小明");
        peer = ServerUser.login(server, "132" + n, "小红");
        StartFlow.storeLogin(me.uid, me.sid);
    }

    @Test
    public void openChatPageStartsTheChatWithThePeer() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);

        ChatUiManager.openChatPageObservable(host, peer.uid, new ChatUiManager.ChatPageParam(0, 6))
                .subscribe(new DefaultSubscriber<>("test openChatPage"));
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), intent.getComponent().getClassName());
        ChatContactEntity contact = intent.getParcelableExtra("CONTACT");
        assertEquals(peer.uid, contact.getPeer_id());
        assertEquals(me.uid, ((UserInfoEntity) intent.getParcelableExtra("USER_INFO")).uid);

        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小红", ((TextView) chat.findViewById(R.id.page_title)).getText().toString());

        // 输入框提交的文字经服务器发给对方
        assertTrue(chat.onSubmit("你好呀"));
        waitFor(() -> peerHas("你好呀"));
    }

    private boolean peerHas(String text) {
        try {
            JsonArray msgs = peer.call("MESSAGE_HISTORY", "{\"peer_id\":" + me.uid + "}").getAsJsonArray("msgs");
            for (JsonElement m : msgs) {
                if (m.getAsJsonObject().get("content").getAsString().contains(text)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The tests' one wait for the main looper, ProfileTestSupport's. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        ProfileTestSupport.waitFor(condition);
    }
}
