package com.ralmevia.queen.song;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.song.activity.AllSongActivity;
import com.ralmevia.queen.song.activity.SongHotActivity;
import com.ralmevia.queen.timeline.TwoUsers;
import com.ralmevia.queen.topic.activity.TopicCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The song list as the singing screen's "more" opens it, the screen opened from the program's start
 * (the mine tab's row of the router's topic_create page, a song to sing): the singers of the stored
 * songs, each opening its songs.
 */
@RunWith(RobolectricTestRunner.class)
public class AllSongActivityTest {

    @Test
    public void listsTheSingersOfStoredSongs() throws Exception {
        TwoUsers u = new TwoUsers();
        String singer = "歌手" + u.peer.uid;
        SongHotActivity hot = singerPage(u, singer);
        assertEquals(singer, ((QueenTitleBar) hot.findViewById(R.id.queen_title_bar)).getTitleView().getText().toString());
    }

    /** The song list, from the program's start with the stored login. */
    public static AllSongActivity allSongs(AppServer server) throws Exception {
        server.settings(ProfileTestSupport.mineMenu("唱歌", "topic_create"));
        TopicCreateActivity create = (TopicCreateActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "唱歌");
        create.findViewById(R.id.more_layout).performClick();
        return TwoUsers.next(create, AllSongActivity.class);
    }

    /** The other user stores a song of singer; the user finds the singer in the song list and opens its songs. */
    public static SongHotActivity singerPage(TwoUsers u, String singer) throws Exception {
        u.peer.call("LYRIC_PROPOSE", "{\"singer\":\"" + singer + "\",\"song_name\":\"江南\",\"first_part\":\"风到这里就是粘\",\"attempt\":0}");
        StartFlow.storeLogin(u.me.uid, u.me.sid);
        AllSongActivity all = allSongs(u.server);
        RecyclerView list = all.findViewById(R.id.recycle_view);
        waitFor(() -> rowOf(list, singer) != null);
        rowOf(list, singer).findViewById(com.wellara.assassin.R.id.container).performClick();
        return TwoUsers.next(all, SongHotActivity.class);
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
