package com.wellara.assassin.relation.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.ralmevia.queen.profile.ProfileTestSupport;
import com.wellara.assassin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * This version of the list of users who added me, opened by its own intent.
 */
@RunWith(RobolectricTestRunner.class)
public class RelationScreensTest {

    @Test
    public void theAddedMeListOpens() throws Exception {
        ProfileTestSupport.login("小明");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMineListActivity.class);
        AddMineListActivity page = Robolectric.buildActivity(AddMineListActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        assertNotNull(page.findViewById(R.id.add_mines));
    }
}
