package com.ralmevia.queen.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.relation.activity.AddMineListActivity;
import com.ralmevia.queen.relation.dialog.FirstAddFriendDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The users who added me, and adding one of them back. Nothing in the app opens the list (FriendUiManager.openAddMinePage
 * has no caller): it is opened by the intent that method makes, with the application as its context.
 */
@RunWith(RobolectricTestRunner.class)
public class RelationScreensTest {

    @Test
    public void addingBackAUserWhoAddedMeReachesThatUsersList() throws Exception {
        ProfileTestSupport other = ProfileTestSupport.login("小红");
        ProfileTestSupport me = ProfileTestSupport.login("小明");
        // 小红 applies to me, so 小红 is the one row of my fresh list.
        other.call("RELATION_FRIEND_APPLY", "{\"uid\":" + me.uid + "}");
        Intent intent = new Intent(StartFlow.application(), AddMineListActivity.class);
        // The intent is built as FriendUiManager.openAddMinePage builds it, with the application
        // as context.
        AddMineListActivity page = (AddMineListActivity) StartFlow.front(StartFlow.follow(intent, 500));

        android.view.View row = ProfileTestSupport.item((RecyclerView) page.findViewById(R.id.add_mines), 0);
        assertEquals("小红", ((TextView) row.findViewById(R.id.friend_name)).getText().toString());
        // Tapping add on that row sends my add back to 小红.
        row.findViewById(com.wellara.assassin.R.id.add_friend).performClick();

        // The dialog shows once the add has been answered, so 小红's friend list can be read right
        // after.
        ProfileTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FirstAddFriendDialog);
        JsonObject theirs = other.call("RELATION_FRIEND_LIST", "{\"offset\":0,\"count\":20}").getAsJsonObject("data");
        assertEquals(me.uid, theirs.getAsJsonArray("users").get(0).getAsJsonObject().get("uid").getAsInt());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
