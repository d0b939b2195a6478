package com.ralmevia.queen.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.search.activity.SearchActivity;
import com.ralmevia.queen.song.AllSongActivityTest;
import com.ralmevia.queen.song.activity.AllSongActivity;
import com.ralmevia.queen.timeline.TwoUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Song search, opened from the song list's search button (the list from the program's start): a
 * typed keyword, searched, lists the stored songs that hold it and goes into the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    @Test
    public void aSearchedKeywordListsItsSongsAndIsRemembered() throws Exception {
        TwoUsers u = new TwoUsers();
        u.peer.call("LYRIC_PROPOSE", "{\"singer\":\"歌手" + u.peer.uid + "\",\"song_name\":\"晴天\",\"first_part\":\"故事的小黄花\",\"attempt\":0}");
        StartFlow.storeLogin(u.me.uid, u.me.sid);
        AllSongActivity all = AllSongActivityTest.allSongs(u.server);
        all.findViewById(R.id.search_title_search).performClick();
        SearchActivity page = TwoUsers.next(all, SearchActivity.class);

        ((EditText) page.findViewById(R.id.search_title_edit)).setText("晴天");
        page.findViewById(R.id.search_title_search).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.search_keyword_container).getVisibility());
        ListView songs = page.findViewById(R.id.search_result_list);
        assertEquals(View.VISIBLE, songs.getVisibility());
        ProfileTestSupport.waitFor(() -> songs.getCount() > 0);
        assertEquals("晴天 - 歌手" + u.peer.uid, songs.getItemAtPosition(0));
        assertEquals("晴天", SearchHistoryRepository.getInstance().getCurrentKeyword().getData().get(0).getKeyword());
    }
}
