package com.ralmevia.queen.voice_connection.love_cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.voice_connection.VoiceConnectionNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * A dispatch-order call as the kitty_call invitation opens it (VoiceConnectionHelper.startWithExtras):
 * it rings with answer and reject, and rejecting closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class Dispatch1v1ActivityTest {

    @Test
    public void theInvitationRingsAndCanBeRejected() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "139" + n, "小明");
        StartFlow.storeLogin(me.uid, me.sid);

        Activity host = Robolectric.setupActivity(Activity.class);
        Bundle extras = new Bundle();
        extras.putLong("schedule_id", 66L);
        VoiceConnectionNavigator.VoiceConnectionHelper.startWithExtras(host, extras);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Dispatch1v1Activity.class.getName(), intent.getComponent().getClassName());

        Dispatch1v1Activity dispatch = Robolectric.buildActivity(Dispatch1v1Activity.class, intent).setup().get();
        assertEquals(66L, dispatch.getScheduleId());
        assertEquals("有人想和你聊聊", ((TextView) dispatch.findViewById(R.id.link_match_title)).getText().toString());
        assertEquals("接听", ((TextView) dispatch.findViewById(R.id.link_match_btn)).getText().toString());
        assertEquals(View.VISIBLE, dispatch.findViewById(R.id.link_reject_btn).getVisibility());

        dispatch.findViewById(R.id.link_reject_btn).performClick();
        assertTrue(dispatch.isFinishing());
    }
}
