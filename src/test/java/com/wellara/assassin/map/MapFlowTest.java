package com.wellara.assassin.map;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.AddFriendActivity;
import com.wellara.assassin.add_friend.new_add_friend.activity.MyAddFriendActivity;
import com.wellara.assassin.mainpage.MainPageFlowTest;
import com.wellara.assassin.mainpage.NewMainPageActivity;
import com.wellara.assassin.map.activity.UserMapActivity;
import com.wellara.assassin.map.contract.model.FriendSearchModel;
import com.wellara.assassin.profile.activity.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * A user's card opens the map at the place that user last reported; its pull handle closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFlowTest {

    @Test
    public void theCardsPlaceOpensTheMapWhereTheUserReported() throws Exception {
        // The other user logs in with a phone number that changes on every run. The suffix is the
        // nanosecond clock modulo 100000000, so it has up to 8 digits and is not zero-padded, e.g.
        // "138" + "12345678".
        AppServer server = StartFlow.pointAtServer();
        ServerUser bob = ServerUser.login(server, "138" + System.nanoTime() % 100000000L, "小红");
        // As GeoLocation reports a fix.
        bob.call("GPS_LOCATE_UPDATE", "{\"longitude\":\"116.4\",\"latitude\":\"39.9\"}");
        // The main page is built after the fix is sent, so the server already holds the place the
        // card will show.
        NewMainPageActivity main = AssassinStart.mainPage(server);

        // The card, as a number typed on the add-friend screen (my page's add-friend row, its "Boom ID" entry) finds it.
        MyActivity mine = MainPageFlowTest.myPage(main);
        mine.findViewById(R.id.rl_my_activity_add_friend).performClick();
        // The click only records the started intent, so the test builds the activity from it by
        // hand.
        MyAddFriendActivity list = Robolectric.buildActivity(MyAddFriendActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_add_friend);
        // Rows load asynchronously, and the first row holds the Boom ID entry.
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.ll_add_boom).performClick();
        AddFriendActivity page = Robolectric.buildActivity(AddFriendActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.boomid_edittext)).setText(String.valueOf(bob.uid));
        page.findViewById(R.id.btn_confirm).performClick();
        // The card is the dialog the search opens once the server answers.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        card.findViewById(R.id.friend_location_layout).performClick();

        // Peek first so that waiting does not use up the intent, then take it below.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FriendSearchModel.User shown = map.getParcelableExtra("key_map_user");
        // The reported strings arrive as floats, and the 0.001 tolerance covers float rounding of
        // 39.9 and 116.4.
        assertEquals(39.9f, shown.lat, 0.001f);
        assertEquals(116.4f, shown.lng, 0.001f);
        UserMapActivity mapPage = Robolectric.buildActivity(UserMapActivity.class, map).setup().get();
        assertTrue(mapPage.findViewById(R.id.map_user_view).isShown());
        // The pull handle finishes the map page instead of starting another one.
        mapPage.findViewById(R.id.map_user_img_pull).performClick();
        assertTrue(mapPage.isFinishing());
    }
}
