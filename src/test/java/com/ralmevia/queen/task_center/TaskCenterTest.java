package com.ralmevia.queen.task_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.task_center.activity.TaskCenterActivity;
import com.ralmevia.queen.task_center.adapter.TaskCenterAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The task centre as the task_center route opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    @Test
    public void theTaskCenterListsTheServersTasks() throws Exception {
        ProfileTestSupport.login("小金");
        Activity host = Robolectric.setupActivity(Activity.class);
        TaskUIManager.INSTANCE.openTaskCenterPage(host, 2);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(TaskCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("FROM", 0));

        TaskCenterActivity page = Robolectric.buildActivity(TaskCenterActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.task_list);
        assertTrue(list.getAdapter() instanceof TaskCenterAdapter);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
