package com.ralmevia.queen.exposure;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.route.RouterController;
import com.ralmevia.queen.chat.ServerUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * "My exposure" as the my_exposure route opens it: the card shows the cards the operator gives,
 * the task grid the operator's tasks; using a card spends one, on the screen and on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyExposureActivityTest {

    @Test
    public void anExposureIsUsedAndCounted() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        // The number makes the phone unique per run on the server the tests share.
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "154" + n, "小明");
        StartFlow.storeLogin(me.uid, me.sid);
        // The settings are made before the page opens: 2 cards give "剩余曝光卡 2 张", and the single
        // task gives one row. multiple and desc are not checked here.
        server.settings("{\"exposure\":{\"cards\":2,\"multiple\":3,\"desc\":\"曝光后更多人看到你\","
                + "\"tasks\":[{\"type\":1,\"title\":\"发布话题\",\"desc\":\"得1张曝光卡\",\"card_count\":1}]}}");

        Activity host = StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 1000));
        RouterController.openUrl(host, "queen://pname=my_exposure");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MyExposureActivity.class.getName(), intent.getComponent().getClassName());

        MyExposureActivity page = Robolectric.buildActivity(MyExposureActivity.class, intent).setup().get();
        TextView remain = page.findViewById(R.id.exposure_remain);
        waitFor(() -> "剩余曝光卡 2 张".contentEquals(remain.getText()));
        RecyclerView tasks = page.findViewById(R.id.my_exposures);
        // The grid has one row per task in the settings.
        waitFor(() -> tasks.getChildCount() == 1);
        assertEquals("发布话题", ((TextView) tasks.getChildAt(0).findViewById(R.id.task_title)).getText().toString());

        // One use takes the count from 2 to 1. The screen is checked first, then the server's
        // remain_count.
        page.findViewById(R.id.exposure_use).performClick();
        waitFor(() -> "剩余曝光卡 1 张".contentEquals(remain.getText()));
        assertEquals(1, me.call("EXPOSURE_MY", "{}").getAsJsonObject("data").get("remain_count").getAsInt());
    }
}
