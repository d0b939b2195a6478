package com.ralmevia.queen.facetime.activity;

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
import com.ralmevia.queen.facetime.FaceTimeNavigator;
import com.ralmevia.queen.facetime.service.FaceTimeConstants;
import com.ralmevia.queen.voice_connection.entity.LinkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.AppServer;

/**
 * A video call placed from a chat (FaceTimeHelper.startCall): the call screen shows the peer and
 * waits for the peer to connect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIdlePhone.class)
public class FaceTimeChatActivityTest {

    @Test
    public void anOutgoingVideoCallWaitsForThePeer() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "151" + n, "小明");
        ServerUser peer = ServerUser.login(server, "152" + n, "小红");
        StartFlow.storeLogin(me.uid, me.sid);

        Activity host = Robolectric.setupActivity(Activity.class);
        LinkInfo linkInfo = new LinkInfo();
        linkInfo.peer_id = peer.uid;
        linkInfo.call_id = 9101;
        FaceTimeNavigator.FaceTimeHelper.startCall(host, FaceTimeConstants.OUTGOING, linkInfo);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FaceTimeChatActivity.class.getName(), intent.getComponent().getClassName());

        FaceTimeChatActivity call = Robolectric.buildActivity(FaceTimeChatActivity.class, intent).setup().get();
        assertEquals("小红", ((TextView) call.findViewById(R.id.pre_name)).getText().toString());
        assertEquals("正在等待对方连接", ((TextView) call.findViewById(R.id.pre_tip)).getText().toString());
        assertEquals(View.GONE, call.findViewById(R.id.calling_container).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.link_chat_pre_control).getVisibility());
    }
}
