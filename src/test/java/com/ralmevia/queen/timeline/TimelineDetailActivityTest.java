package com.ralmevia.queen.timeline;

import static com.ralmevia.queen.chat.ChatUiManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.timeline.activity.TimelineDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * A post's detail as the feed opens it (TimelineRouter.openTimelineDetail): its text and its
 * comments from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineDetailActivityTest {

    @Test
    public void showsThePostAndItsComments() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "139" + n, "小明");
        ServerUser peer = ServerUser.login(server, "130" + n, "小红");
        peer.call("POST_CREATE", "{\"content\":{\"text\":\"周末去爬山\"}}");
        JsonObject post = peer.call("REC_POST_LIST", "{\"last_postid\":0}").getAsJsonObject("data")
                .getAsJsonArray("post_list").get(0).getAsJsonObject().getAsJsonObject("post_item").getAsJsonObject("post");
        long postId = post.get("post_id").getAsLong();
        me.call("COMMENT_CREATE", "{\"post_id\":" + postId + ",\"content\":{\"text\":\"带上我\"}}");
        StartFlow.storeLogin(me.uid, me.sid);

        Activity from = Robolectric.setupActivity(Activity.class);
        TimelineRouter.INSTANCE.openTimelineDetail(from, postId, peer.uid);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(TimelineDetailActivity.class.getName(), intent.getComponent().getClassName());

        TimelineDetailActivity detail = Robolectric.buildActivity(TimelineDetailActivity.class, intent).setup().get();
        TextView content = detail.findViewById(R.id.detail_content);
        RecyclerView comments = detail.findViewById(R.id.detail_comment_list);
        waitFor(() -> "周末去爬山".contentEquals(content.getText()) && comments.getChildCount() == 1);
        TextView comment = comments.getChildAt(0).findViewById(R.id.comment_content);
        assertEquals("带上我", comment.getText().toString());
    }
}
