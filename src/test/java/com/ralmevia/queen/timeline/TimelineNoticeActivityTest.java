package com.ralmevia.queen.timeline;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.timeline.activity.TimelineNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The feed's notices, as the router's dynamic_notify page opens them (the operator's mine-tab row): another user's
 * comment on my post is a comment row, and with no page left the list ends with its "no more" row.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineNoticeActivityTest {

    @Test
    public void aCommentOnMyPostIsListed() throws Exception {
        TwoUsers u = new TwoUsers();
        u.me.call("POST_CREATE", "{\"content\":{\"text\":\"周末去看海\"}}");
        // get(0) is read as my newest post, the one created just above.
        long postId = u.me.call("REC_POST_LIST", "{\"last_postid\":0}").getAsJsonObject("data").getAsJsonArray("post_list")
                .get(0).getAsJsonObject().getAsJsonObject("post_item").getAsJsonObject("post").get("post_id").getAsLong();
        u.peer.call("COMMENT_CREATE", "{\"post_id\":" + postId + ",\"content\":{\"text\":\"带上我\"}}");
        // The app started below opens as me, the post's author, who is the one notified.
        StartFlow.storeLogin(u.me.uid, u.me.sid);
        // The mine tab gets a row linking to dynamic_notify; openMineRow finds it by this label.
        u.server.settings(ProfileTestSupport.mineMenu("动态消息", "dynamic_notify"));

        TimelineNoticeActivity page = (TimelineNoticeActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "动态消息");
        RecyclerView list = page.findViewById(R.id.notice_list);
        // the comment, then the "no more" row
        ProfileTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 is the comment. "小红" is peer's name from TwoUsers.
        View row = ProfileTestSupport.item(list, 0);
        assertEquals("小红", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("带上我", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("评论了我", ((TextView) row.findViewById(R.id.action)).getText().toString());
    }
}
