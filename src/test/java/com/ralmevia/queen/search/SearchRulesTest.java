package com.ralmevia.queen.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.search.activity.SearchActivity;
import com.ralmevia.queen.search.constant.Constant;
import com.ralmevia.queen.search.contract.model.KeywordModel;
import com.ralmevia.queen.search.fragment.KeywordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The search history: the newest keyword first, a repeated one moved to the front instead of
 * kept twice, and at most ten.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    @Test
    public void theHistoryKeepsTheTenNewestWithoutRepeats() throws Exception {
        ProfileTestSupport.login("小明");
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        KeywordFragment keywords = (KeywordFragment) page.getSupportFragmentManager().findFragmentByTag(Constant.FRAG_KEYWORD);
        for (int i = 0; i < 12; i++) {
            keywords.addSearchHistory(new KeywordModel.Data("歌" + i, "song"));
        }
        keywords.addSearchHistory(new KeywordModel.Data("歌5", "song"));
        List<KeywordModel.Data> history = SearchHistoryRepository.getInstance().getCurrentKeyword().getData();
        assertEquals(10, history.size());
        assertEquals("歌5", history.get(0).getKeyword());
        assertEquals("歌11", history.get(1).getKeyword());
        assertEquals(1, history.stream().filter(d -> d.getKeyword().equals("歌5")).count());
    }
}
