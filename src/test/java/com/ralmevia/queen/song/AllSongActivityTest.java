package com.ralmevia.queen.song;

import static com.ralmevia.queen.chat.ChatUiManagerTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.song.activity.AllSongActivity;
import com.ralmevia.queen.song.activity.SongHotActivity;
import com.ralmevia.queen.timeline.TwoUsers;
import com.ralmevia.queen.topic.TopicNavigator;
import com.ralmevia.queen.topic.activity.TopicCreateActivity;
import com.ralmevia.queen.topic.entity.TopicCreateParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The song list as the singing screen's "more" opens it (a song to sing, TopicNavigator's
 * content type 2): the singers of the stored songs, each opening its songs.
 */
@RunWith(RobolectricTestRunner.class)
public class AllSongActivityTest {

    @Test
    public void listsTheSingersOfStoredSongs() throws Exception {
        TwoUsers u = new TwoUsers();
        String singer = "歌手" + u.peer.uid;
        u.peer.call("LYRIC_PROPOSE", "{\"singer\":\"" + singer + "\",\"song_name\":\"江南\",\"first_part\":\"风到这里就是粘\",\"attempt\":0}");
        StartFlow.storeLogin(u.me.uid, u.me.sid);
        Activity from = Robolectric.setupActivity(Activity.class);
        TopicCreateParam param = new TopicCreateParam();
        param.tag = "";
        param.content_type = 2;
        TopicNavigator.startTopicCreate(from, param);
        TopicCreateActivity create = TwoUsers.next(from, TopicCreateActivity.class);
        create.findViewById(R.id.more_layout).performClick();

        AllSongActivity all = TwoUsers.next(create, AllSongActivity.class);
        RecyclerView list = all.findViewById(R.id.recycle_view);
        waitFor(() -> rowOf(list, singer) != null);
        rowOf(list, singer).findViewById(com.wellara.assassin.R.id.container).performClick();
        SongHotActivity hot = TwoUsers.next(all, SongHotActivity.class);
        assertEquals(singer, ((QueenTitleBar) hot.findViewById(R.id.queen_title_bar)).getTitleView().getText().toString());
    }

    private static View rowOf(RecyclerView list, String singer) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(com.ralmevia.chat.R.id.title);
            if (title instanceof TextView && singer.contentEquals(((TextView) title).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
