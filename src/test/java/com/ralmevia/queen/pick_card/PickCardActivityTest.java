package com.ralmevia.queen.pick_card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * Pick cards as PickCardNavigator opens them: the pick-card page shows its main fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class PickCardActivityTest {

    @Test
    public void theNavigatorOpensThePickCards() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "156" + n, "小明");
        StartFlow.storeLogin(me.uid, me.sid);

        Activity host = Robolectric.setupActivity(Activity.class);
        PickCardNavigator.startPickCardActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PickCardActivity.class.getName(), intent.getComponent().getClassName());

        PickCardActivity page = Robolectric.buildActivity(PickCardActivity.class, intent).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("pick_card") instanceof PickCardMainFragment);
    }
}
