package com.ralmevia.queen.timeline;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.timeline.activity.TimelineDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A post's detail as a tap on its row in the feed tab opens it: its like and its comments go to
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineDetailActivityTest {

    private TwoUsers u;

    /**
     * Every call makes a fresh pair of users and keeps it in u. The post is written by peer and
     * opened by me, so a like counts on peer's post.
     */
    private TimelineDetailActivity openPeersPost(String text) throws Exception {
        u = new TwoUsers();
        u.peer.call("POST_CREATE", "{\"content\":{\"text\":\"" + text + "\"}}");
        MainActivity main = TwoUsers.openTab(u.me, "feed");
        RecyclerView list = TimelineMainFragmentTest.feed(main).findViewById(R.id.recycleView);
        // The feed loads from the server after the tab opens, so the row is awaited before it is
        // tapped.
        waitFor(() -> TimelineMainFragmentTest.rowOf(list, text) != null);
        TimelineMainFragmentTest.rowOf(list, text).findViewById(R.id.container).performClick();
        TimelineDetailActivity detail = TwoUsers.next(main, TimelineDetailActivity.class);
        // The detail shows its content only after it starts. Waiting for it keeps the like and
        // comment taps from landing on an unfilled screen.
        waitFor(() -> text.contentEquals(((TextView) detail.findViewById(R.id.detail_content)).getText()));
        return detail;
    }

    @Test
    public void aLikeFromTheDetailIsCounted() throws Exception {
        TimelineDetailActivity detail = openPeersPost("周末去爬山");
        detail.findViewById(R.id.like_btn).performClick();
        waitFor(() -> TimelineMainFragmentTest.likes(u.peer) == 1);
    }

    @Test
    public void aWrittenCommentIsListed() throws Exception {
        TimelineDetailActivity detail = openPeersPost("周末去看海");
        EditText input = detail.findViewById(R.id.detail_comment_input);
        input.setText("带上我");
        detail.findViewById(R.id.input_btn).performClick();

        RecyclerView comments = detail.findViewById(R.id.detail_comment_list);
        waitFor(() -> comments.getChildCount() == 1);
        assertEquals("带上我", ((TextView) comments.getChildAt(0).findViewById(R.id.comment_content)).getText().toString());
        // Sending a comment also clears the input.
        assertEquals("", input.getText().toString());
        // The id comes from the intent the feed sent, so the server is asked about the post that
        // was actually opened.
        long postId = detail.getIntent().<com.ralmevia.queen.timeline.entity.Timeline>getParcelableExtra("TIMELINE").post_id;
        JsonArray stored = u.peer.call("COMMENT_GET", "{\"post_id\":" + postId + ",\"last_id\":0}")
                .getAsJsonObject("data").getAsJsonArray("comments");
        assertEquals("带上我", stored.get(0).getAsJsonObject().getAsJsonObject("content").get("text").getAsString());
    }
}
