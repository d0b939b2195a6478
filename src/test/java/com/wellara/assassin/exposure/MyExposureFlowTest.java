package com.wellara.assassin.exposure;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;

import android.content.Intent;
import android.widget.TextView;

import com.ralmevia.queen.StartFlow;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.mainpage.NewMainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The exposure card screen: using a card spends one of those the operator gives.
 */
@RunWith(RobolectricTestRunner.class)
public class MyExposureFlowTest {

    @Test
    public void usingACardLeavesOneLess() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        // The settings are set before the main page opens, so the page reads the two cards given
        // here.
        server.settings("{\"exposure\":{\"cards\":2,\"multiple\":2,\"desc\":\"让更多人看到你\"}}");
        NewMainPageActivity main = AssassinStart.mainPage(server);

        MyExposureActivity page = Robolectric.buildActivity(MyExposureActivity.class, new Intent(main, MyExposureActivity.class)).setup().get();
        TextView remain = page.findViewById(R.id.exposure_remain);
        // The count loads asynchronously. Using one card must take it from 2 to 1.
        waitFor(() -> "剩余曝光卡 2 张".equals(remain.getText().toString()));

        page.findViewById(R.id.exposure_use).performClick();
        waitFor(() -> "剩余曝光卡 1 张".equals(remain.getText().toString()));
    }
}
