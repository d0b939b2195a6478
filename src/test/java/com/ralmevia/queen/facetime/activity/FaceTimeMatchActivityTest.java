package com.ralmevia.queen.facetime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.facetime.FaceTimeNavigator;
import com.ralmevia.queen.facetime.fragment.FaceMatchingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.AppServer;

/**
 * 1v1 video matching as the discovery entry opens it (FaceTimeNavigator.launch): the matching page
 * comes first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIdlePhone.class)
public class FaceTimeMatchActivityTest {

    @Test
    public void theEntryOpensMatching() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "153" + n, "小明");
        StartFlow.storeLogin(me.uid, me.sid);

        Activity host = Robolectric.setupActivity(Activity.class);
        FaceTimeNavigator.launch(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FaceTimeMatchActivity.class.getName(), intent.getComponent().getClassName());

        FaceTimeMatchActivity match = Robolectric.buildActivity(FaceTimeMatchActivity.class, intent).setup().get();
        Fragment shown = match.getSupportFragmentManager().findFragmentById(R.id.face_time_container);
        assertTrue(shown instanceof FaceMatchingFragment);
    }
}
