package com.ralmevia.queen.voice_connection.activity;

import static com.ralmevia.queen.chat.ChatUiManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.voice_connection.VoiceConnectionNavigator;
import com.ralmevia.queen.voice_connection.entity.LinkInfo;
import com.ralmevia.queen.voice_connection.service.CallConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * A voice call placed from a chat (VoiceConnectionHelper.startCall): once the peer's profile has
 * loaded the call screen shows the peer and waits for the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkChatActivityTest {

    @Test
    public void anOutgoingCallWaitsForThePeer() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "137" + n, "小明");
        ServerUser peer = ServerUser.login(server, "138" + n, "小红");
        StartFlow.storeLogin(me.uid, me.sid);

        Activity host = Robolectric.setupActivity(Activity.class);
        LinkInfo linkInfo = new LinkInfo();
        linkInfo.peer_id = peer.uid;
        linkInfo.call_id = 9001;
        VoiceConnectionNavigator.VoiceConnectionHelper.startCall(host, CallConstants.OUTGOING, linkInfo);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LinkChatActivity.class.getName(), intent.getComponent().getClassName());

        LinkChatActivity call = Robolectric.buildActivity(LinkChatActivity.class, intent).setup().get();
        assertEquals("小红", ((TextView) call.findViewById(R.id.link_chat_name)).getText().toString());
        assertEquals("正在等待对方接听", ((TextView) call.findViewById(R.id.link_chat_status)).getText().toString());
        assertEquals(View.GONE, call.findViewById(R.id.link_chat_answer).getVisibility());
    }
}
