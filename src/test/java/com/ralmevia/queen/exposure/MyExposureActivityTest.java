package com.ralmevia.queen.exposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * "My exposure" as the my_exposure route opens it (ExposureUiManager.openExposurePage): the card
 * and the task grid.
 */
@RunWith(RobolectricTestRunner.class)
public class MyExposureActivityTest {

    @Test
    public void theRouteOpensTheExposurePage() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "154" + n, "小明");
        StartFlow.storeLogin(me.uid, me.sid);

        Activity host = Robolectric.setupActivity(Activity.class);
        ExposureUiManager.INSTANCE.openExposurePage(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MyExposureActivity.class.getName(), intent.getComponent().getClassName());

        MyExposureActivity page = Robolectric.buildActivity(MyExposureActivity.class, intent).setup().get();
        assertNotNull(page.findViewById(R.id.my_exposures_car));
        assertNotNull(((android.support.v7.widget.RecyclerView) page.findViewById(R.id.my_exposures)).getAdapter());
    }
}
