package com.ralmevia.queen.timeline;

import static com.ralmevia.queen.chat.ChatUiManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.timeline.activity.TimelineDetailActivity;
import com.ralmevia.queen.timeline.fragment.TimelineMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The feed tab as MainActivity adds it: the posts from the server, and a post opening its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineMainFragmentTest {

    @Test
    public void showsThePostsAndOpensOne() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "137" + n, "小明");
        ServerUser peer = ServerUser.login(server, "138" + n, "小红");
        peer.call("POST_CREATE", "{\"content\":{\"text\":\"今天天气不错\"}}");
        StartFlow.storeLogin(me.uid, me.sid);

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout pager = new FrameLayout(host);
        pager.setId(com.wellara.assassin.R.id.view_pager);
        host.setContentView(pager);
        host.getSupportFragmentManager().beginTransaction()
                .add(com.wellara.assassin.R.id.view_pager, TimelineMainFragment.Companion.newInstance(), "Timeline").commitNow();

        RecyclerView list = host.findViewById(R.id.recycleView);
        waitFor(() -> rowOf(list, "今天天气不错") != null);
        View row = rowOf(list, "今天天气不错");
        TextView nick = row.findViewById(R.id.nick);
        assertEquals("小红", nick.getText().toString());

        row.findViewById(R.id.container).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(TimelineDetailActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * The post row showing this text: the list starts with its empty row, and posts that other
     * tests left on the shared server may show too.
     */
    private static View rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View content = list.getChildAt(i).findViewById(R.id.content);
            if (content instanceof TextView && text.equals(((TextView) content).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
