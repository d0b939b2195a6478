package com.ralmevia.queen.task_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.task_center.activity.TaskCenterActivity;
import com.wellara.conn.core.Protocol;
import com.wellara.conn.ua.UaMsgCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The task centre from the program's start (the mine tab's task_center row), and a finished
 * task's notice on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    @Test
    public void theTaskCenterListsTheOperatorsTasks() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小金");
        me.server.settings("{\"mine_config\":{\"menu\":[{\"content\":\"任务中心\",\"link_url\":\"queen://?pname=task_center\"}]},"
                + "\"tasks\":{\"task_once\":[{\"taskId\":1,\"title\":\"完善资料\",\"status\":0}],"
                + "\"task_daly\":[{\"taskId\":2,\"title\":\"每日签到\",\"status\":0}]}}");
        TaskCenterActivity page = (TaskCenterActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "任务中心");

        RecyclerView list = page.findViewById(R.id.task_list);
        assertEquals("完善资料", ((TextView) ProfileTestSupport.item(list, 0).findViewById(R.id.task_title)).getText().toString());
        assertEquals("每日签到", ((TextView) ProfileTestSupport.item(list, 1).findViewById(R.id.task_title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aFinishedTaskPushedOnTheConnectionShowsOnTheMainScreen() throws Exception {
        ProfileTestSupport.login("小银");
        ProfileTestSupport.startMain();
        Protocol push = new Protocol();
        push.text = "{\"b\":{\"ev\":\"task_finish\"},\"ms\":[{\"type\":\"task_finish\",\"tp\":\"task_finish\","
                + "\"title\":\"任务完成\",\"content\":\"获得10金币\",\"coin_kind\":1}]}";
        // as the long connection hands on a push it received
        UaMsgCenter.getInstance().dispatch(push);
        ProfileTestSupport.waitFor(() -> shadowOf(StartFlow.application()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(StartFlow.application()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("获得10金币", ((TextView) popup.getContentView().findViewById(R.id.notify_content)).getText().toString());
    }
}
