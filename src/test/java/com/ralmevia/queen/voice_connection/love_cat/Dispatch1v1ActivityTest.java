package com.ralmevia.queen.voice_connection.love_cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * A dispatch-order call as a kitty_call invitation opens it: it rings with answer and reject, and
 * rejecting closes it. The stand-in keeps no dispatch orders, so no kitty_call comes from it: the
 * screen is opened by its own intent, with the application as its context, carrying the invitation's
 * schedule id as the app's kitty_call handlers put it.
 */
@RunWith(RobolectricTestRunner.class)
public class Dispatch1v1ActivityTest {

    @Test
    public void theInvitationRingsAndCanBeRejected() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "139" + n, "小明");
        // The invitation screen opens as a logged-in user.
        StartFlow.storeLogin(me.uid, me.sid);

        // Put as a long (66L), so getScheduleId reads it back as a long extra. An int 66 would be
        // a different extra type.
        Intent invitation = new Intent(StartFlow.application(), Dispatch1v1Activity.class).putExtra("schedule_id", 66L);
        // Opened with the application as context, as the app's handlers start it. It is followed
        // for up to 500 ms to the screen in front.
        Dispatch1v1Activity dispatch = (Dispatch1v1Activity) StartFlow.front(StartFlow.follow(invitation, 500));
        assertEquals(66L, dispatch.getScheduleId());
        assertEquals("有人想和你聊聊", ((TextView) dispatch.findViewById(R.id.link_match_title)).getText().toString());
        assertEquals("接听", ((TextView) dispatch.findViewById(R.id.link_match_btn)).getText().toString());
        assertEquals(View.VISIBLE, dispatch.findViewById(R.id.link_reject_btn).getVisibility());

        dispatch.findViewById(R.id.link_reject_btn).performClick();
        // Rejecting finishes the screen at once.
        assertTrue(dispatch.isFinishing());
    }
}
