package com.ralmevia.queen.task_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.profile.ProfileEditActivity;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.profile.activity.PersonalInfoActivity;
import com.ralmevia.queen.task_center.activity.TaskCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The task centre from the program's start (the mine tab's task_center row), and a finished
 * task's notice on the main screen, pushed by the server when the user does the task.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    @Test
    public void theTaskCenterListsTheOperatorsTasks() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小金");
        // One-time tasks are listed first, then the daily ones; "task_daly" is the key as it
        // stands.
        me.server.settings("{\"mine_config\":{\"menu\":[{\"content\":\"任务中心\",\"link_url\":\"queen://?pname=task_center\"}]},"
                + "\"tasks\":{\"task_once\":[{\"taskId\":1,\"title\":\"完善资料\",\"status\":0}],"
                + "\"task_daly\":[{\"taskId\":2,\"title\":\"每日签到\",\"status\":0}]}}");
        TaskCenterActivity page = (TaskCenterActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "任务中心");

        RecyclerView list = page.findViewById(R.id.task_list);
        assertEquals("完善资料", ((TextView) ProfileTestSupport.item(list, 0).findViewById(R.id.task_title)).getText().toString());
        assertEquals("每日签到", ((TextView) ProfileTestSupport.item(list, 1).findViewById(R.id.task_title)).getText().toString());
        // Exactly two rows: the list adds no rows of its own between the kinds.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The daily tasks show too when no one-time task is left. */
    @Test
    public void theDailyTasksShowWithoutOneTimeTasks() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小铜");
        // No task_once key at all, not an empty list.
        me.server.settings("{\"mine_config\":{\"menu\":[{\"content\":\"任务中心\",\"link_url\":\"queen://?pname=task_center\"}]},"
                + "\"tasks\":{\"task_daly\":[{\"taskId\":2,\"title\":\"每日签到\",\"status\":0}]}}");
        TaskCenterActivity page = (TaskCenterActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "任务中心");

        RecyclerView list = page.findViewById(R.id.task_list);
        assertEquals("每日签到", ((TextView) ProfileTestSupport.item(list, 0).findViewById(R.id.task_title)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * The operator's one-time task done by the request it names (a profile update: a nick edited
     * from the mine tab), and its pop-up on the main screen, pushed by the server.
     */
    @Test
    public void aTaskDoneBringsItsPopupFromTheServer() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小银");
        // The task names USER_INFO_UPDATE, so saving the nick below is what completes it.
        me.server.settings("{\"mine_config\":{\"menu\":[{\"content\":\"编辑资料\",\"link_url\":\"queen://?pname=useredit\"}]},"
                + "\"tasks\":{\"task_once\":[{\"taskId\":1,\"title\":\"完善资料\",\"content\":\"获得10金币\",\"reward_type\":1,"
                + "\"request\":\"USER_INFO_UPDATE\"}]}}");
        ProfileEditActivity editor = (ProfileEditActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "编辑资料");
        editor.findViewById(R.id.nick_edit_layout).performClick();
        // The nick row starts the editing screen; it is followed for up to 500.
        PersonalInfoActivity page = (PersonalInfoActivity) StartFlow.front(StartFlow.follow(null, 500));
        ((EditText) page.findViewById(R.id.nick_edit)).setText("小金");
        ((QueenTitleBar) page.findViewById(com.wellara.assassin.R.id.title_bar)).getPage_right().performClick();

        // The pop-up comes from the server's push after the update, so it is polled on the
        // application.
        ProfileTestSupport.waitFor(() -> shadowOf(StartFlow.application()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(StartFlow.application()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("完善资料", ((TextView) popup.getContentView().findViewById(R.id.app_inner_title)).getText().toString());
        assertEquals("获得10金币", ((TextView) popup.getContentView().findViewById(R.id.notify_content)).getText().toString());
    }

    /** The next test's users do none of these tasks. */
    @After
    public void noTasks() throws Exception {
        // The shared server keeps its settings, so the tasks are emptied and the next test's
        // requests complete none.
        AppServer.shared().settings("{\"tasks\":{}}");
    }
}
