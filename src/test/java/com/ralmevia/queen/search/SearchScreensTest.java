package com.ralmevia.queen.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralmevia.queen.R;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.search.activity.SearchActivity;
import com.ralmevia.queen.search.constant.Constant;
import com.ralmevia.queen.search.contract.model.KeywordModel;
import com.ralmevia.queen.search.fragment.KeywordFragment;
import com.ralmevia.queen.song.SongUiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Song search, opened as SongUiManager opens it: first the keywords, then the songs of a chosen
 * keyword, which also goes into the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    @Test
    public void aChosenKeywordListsItsSongsAndIsRemembered() throws Exception {
        ProfileTestSupport.login("小明");
        Activity host = Robolectric.setupActivity(Activity.class);
        SongUiManager.Companion.startSearchSongPage(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        KeywordFragment keywords = (KeywordFragment) page.getSupportFragmentManager().findFragmentByTag(Constant.FRAG_KEYWORD);
        assertTrue(keywords.isAdded());

        keywords.addSearchHistory(new KeywordModel.Data("晴天", null));
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_result_list).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.search_keyword_container).getVisibility());
        assertEquals("晴天", SearchHistoryRepository.getInstance().getCurrentKeyword().getData().get(0).getKeyword());
    }
}
