package com.ralmevia.queen.timeline;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.timeline.entity.TimelineRecItemEntity;
import com.ralmevia.queen.timeline.presenter.TimelineMainPresenterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/**
 * The feed's paging: a refresh starts from the newest post, the next page continues after the
 * last post shown, and a page with nothing older ends the paging through the fail path.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineMainPresenterTest {

    @Test
    public void pagesAfterTheLastPostAndEndsOnAnEmptyPage() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "131" + n, "小明");
        me.call("POST_CREATE", "{\"content\":{\"text\":\"第一条\"}}");
        me.call("POST_CREATE", "{\"content\":{\"text\":\"第二条\"}}");
        StartFlow.storeLogin(me.uid, me.sid);

        List<String> results = new ArrayList<>();
        TimelineMainPresenterImpl presenter = new TimelineMainPresenterImpl();
        presenter.setTimelineMainView(new TimelineContract.TimelineMainView() {
            @Override
            public void requestListSuccess(boolean isRefresh, ArrayList<TimelineRecItemEntity> datas) {
                // the feed is every user's: other tests' posts may follow
                results.add((isRefresh ? "refresh:" : "more:") + datas.get(0).post_item.post.content.text + "/" + datas.get(1).post_item.post.content.text);
            }

            @Override
            public void requestListFail(boolean isRefresh) {
                results.add(isRefresh ? "refresh:fail" : "more:fail");
            }
        });

        presenter.requestList(true);
        waitFor(() -> results.size() == 1);
        assertEquals("refresh:第二条/第一条", results.get(0));

        presenter.requestList(false);
        waitFor(() -> results.size() == 2);
        assertEquals("more:fail", results.get(1));
    }
}
