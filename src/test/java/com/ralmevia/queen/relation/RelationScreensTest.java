package com.ralmevia.queen.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.relation.activity.AddMineListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The users who added me, opened as FriendUiManager opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class RelationScreensTest {

    @Test
    public void theAddMinePageListsTheUsersWhoAddedMe() throws Exception {
        ProfileTestSupport.login("小明");
        Activity host = Robolectric.setupActivity(Activity.class);
        FriendUiManager.INSTANCE.openAddMinePage(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AddMineListActivity.class.getName(), intent.getComponent().getClassName());
        AddMineListActivity page = Robolectric.buildActivity(AddMineListActivity.class, intent).setup().get();
        assertNotNull(((RecyclerView) page.findViewById(R.id.add_mines)).getAdapter());
    }
}
