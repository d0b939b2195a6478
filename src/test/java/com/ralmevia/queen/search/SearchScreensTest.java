package com.ralmevia.queen.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.search.activity.SearchActivity;
import com.ralmevia.queen.search.contract.model.KeywordModel;
import com.ralmevia.queen.song.SongAppendActivityTest;
import com.ralmevia.queen.song.activity.AllSongActivity;
import com.ralmevia.queen.timeline.TwoUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Song search, opened from the song list's search button (the list from the program's start): a
 * typed keyword, searched, lists the stored songs that hold it and goes into the search history, newest first; one
 * searched again moves to the front instead of being kept twice.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    @Test
    public void aSearchedKeywordListsItsSongsAndIsRemembered() throws Exception {
        TwoUsers u = new TwoUsers();
        // The singer carries the peer's uid, so this song's row cannot match a song stored by
        // another test.
        u.peer.call("LYRIC_PROPOSE", "{\"singer\":\"歌手" + u.peer.uid + "\",\"song_name\":\"晴天\",\"first_part\":\"故事的小黄花\",\"attempt\":0}");
        StartFlow.storeLogin(u.me.uid, u.me.sid);
        AllSongActivity all = SongAppendActivityTest.allSongs(u.server);
        all.findViewById(R.id.search_title_search).performClick();
        SearchActivity page = TwoUsers.next(all, SearchActivity.class);

        search(page, "晴天");
        // Once results show, the keyword panel (history) is hidden and the result list takes its
        // place.
        assertEquals(View.GONE, page.findViewById(R.id.search_keyword_container).getVisibility());
        ListView songs = page.findViewById(R.id.search_result_list);
        assertEquals(View.VISIBLE, songs.getVisibility());
        // Results load after the click, so the list is polled before its first row is read.
        ProfileTestSupport.waitFor(() -> songs.getCount() > 0);
        // A result row reads "song - singer".
        assertEquals("晴天 - 歌手" + u.peer.uid, songs.getItemAtPosition(0));
        assertEquals("晴天", history().get(0).getKeyword());

        // Searching 晴天 again must move it to the front, not add a second entry: the history ends
        // as 晴天, 江南.
        search(page, "江南");
        search(page, "晴天");
        assertEquals(Arrays.asList("晴天", "江南"), history().stream().map(KeywordModel.Data::getKeyword).collect(Collectors.toList()));
    }

    /** The history is the logged-in user's own: a keyword the user before searched is not in the next user's. */
    @Test
    public void theNextUserDoesNotSeeTheLastUsersHistory() throws Exception {
        TwoUsers u = new TwoUsers();
        StartFlow.storeLogin(u.me.uid, u.me.sid);
        AllSongActivity all = SongAppendActivityTest.allSongs(u.server);
        all.findViewById(R.id.search_title_search).performClick();
        search(TwoUsers.next(all, SearchActivity.class), "晴天");

        // The first user logs out before the peer's login is stored, so the history now belongs to
        // the peer.
        QueenUserManager.getInstance().logout();
        StartFlow.storeLogin(u.peer.uid, u.peer.sid);
        all = SongAppendActivityTest.allSongs(u.server);
        all.findViewById(R.id.search_title_search).performClick();
        search(TwoUsers.next(all, SearchActivity.class), "江南");
        // Only the peer's keyword: 晴天 from the user before is not there.
        assertEquals(Arrays.asList("江南"), history().stream().map(KeywordModel.Data::getKeyword).collect(Collectors.toList()));
    }

    private static void search(SearchActivity page, String keyword) {
        ((EditText) page.findViewById(R.id.search_title_edit)).setText(keyword);
        page.findViewById(R.id.search_title_search).performClick();
    }

    private static List<KeywordModel.Data> history() {
        // Reads the history from the repository, not from the screen.
        return SearchHistoryRepository.getInstance().getCurrentKeyword().getData();
    }
}
