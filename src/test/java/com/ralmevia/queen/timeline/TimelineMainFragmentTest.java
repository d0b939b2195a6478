package com.ralmevia.queen.timeline;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.timeline.activity.ReleaseDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The feed tab of MainActivity, started from the launcher: a post written on its publish page
 * shows in the other user's feed, and a like from the feed reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineMainFragmentTest {

    @Test
    public void aPublishedPostShowsInTheOthersFeed() throws Exception {
        TwoUsers u = new TwoUsers();
        MainActivity main = TwoUsers.openTab(u.me, "feed");
        feed(main).findViewById(R.id.publish).performClick();
        ReleaseDynamicActivity release = TwoUsers.next(main, ReleaseDynamicActivity.class);
        ((EditText) release.findViewById(R.id.edit_content)).setText("周末一起去爬山吗");
        ((QueenTitleBar) release.findViewById(com.wellara.assassin.R.id.title_bar)).getPage_right().performClick();
        // Waiting for the publish page to finish gives the post time to reach the server before
        // the peer's feed is read.
        waitFor(release::isFinishing);

        // Opening the tab stores peer's login, so this is the other user's feed, not the author's.
        RecyclerView list = feed(TwoUsers.openTab(u.peer, "feed")).findViewById(R.id.recycleView);
        waitFor(() -> rowOf(list, "周末一起去爬山吗") != null);
        // "小明" is the name TwoUsers gives me, the author of the post.
        assertEquals("小明", ((TextView) rowOf(list, "周末一起去爬山吗").findViewById(R.id.nick)).getText().toString());
    }

    @Test
    public void aLikeFromTheFeedIsCounted() throws Exception {
        TwoUsers u = new TwoUsers();
        u.peer.call("POST_CREATE", "{\"content\":{\"text\":\"今天天气不错\"}}");
        RecyclerView list = feed(TwoUsers.openTab(u.me, "feed")).findViewById(R.id.recycleView);
        waitFor(() -> rowOf(list, "今天天气不错") != null);
        View row = rowOf(list, "今天天气不错");

        row.findViewById(R.id.like_layout).performClick();
        // The count shows 1 on the tap itself, before the server answers; the server's own count
        // is awaited next.
        assertEquals("1", ((TextView) row.findViewById(R.id.like_tv)).getText().toString());
        waitFor(() -> likes(u.peer) == 1);
    }

    static View feed(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("feed").getView();
    }

    /** The like_num the server keeps for the user's newest post. */
    static int likes(ServerUser owner) {
        try {
            // get(0) is taken as the user's newest post. An empty list or missing field throws
            // here.
            JsonObject post = owner.call("REC_POST_LIST", "{\"last_postid\":0}").getAsJsonObject("data")
                    .getAsJsonArray("post_list").get(0).getAsJsonObject().getAsJsonObject("post_item").getAsJsonObject("post");
            return post.get("like_num").getAsInt();
        } catch (Exception e) {
            // Every failure becomes an AssertionError, so lambdas that declare no checked
            // exception can call this.
            throw new AssertionError(e);
        }
    }

    /**
     * The post row showing this text: the list starts with its empty row, and posts that other
     * tests left on the shared server may show too.
     */
    static View rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a content TextView, such as the empty row, fail the instanceof check
            // and are skipped.
            View content = list.getChildAt(i).findViewById(R.id.content);
            if (content instanceof TextView && text.equals(((TextView) content).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Only laid-out children are searched. A post not yet bound or scrolled out of view gives
        // null, so callers wait on it.
        return null;
    }
}
