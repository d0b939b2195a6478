package com.ralmevia.queen.topic;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;

import android.widget.TextView;

import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.timeline.TwoUsers;
import com.ralmevia.queen.topic.activity.TopicCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The singing screen as the mine tab's create button opens it, started from the launcher: it
 * shows a song another user added.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicCreateActivityTest {

    @Test
    public void theSingingScreenShowsAStoredSong() throws Exception {
        TwoUsers u = new TwoUsers();
        // The song is added by peer and shown to me, so the screen must read it from the server.
        u.peer.call("LYRIC_PROPOSE", "{\"singer\":\"周杰伦\",\"song_name\":\"晴天\",\"first_part\":\"故事的小黄花\",\"attempt\":0}");
        MainActivity main = TwoUsers.openTab(u.me, "mine");
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.create_btn).performClick();

        TopicCreateActivity create = TwoUsers.next(main, TopicCreateActivity.class);
        TextView title = create.findViewById(R.id.title_tv);
        TextView lyric = create.findViewById(R.id.sing_content);
        // Title and lyric load asynchronously. Waiting on both in one condition makes them come
        // from the same shown song.
        waitFor(() -> "晴天".contentEquals(title.getText()) && "故事的小黄花".contentEquals(lyric.getText()));
    }
}
