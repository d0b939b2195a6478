package com.ralmevia.queen.song;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.song.activity.SongAppendActivity;
import com.ralmevia.queen.song.activity.SongHotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A singer's songs as the song lists open them (SongUiManager.startSongHotPage): the title, and
 * the title bar's right action opening the add-song page.
 */
@RunWith(RobolectricTestRunner.class)
public class SongHotActivityTest {

    @Test
    public void showsTheTitleAndOpensAddSong() throws Exception {
        StartFlow.pointAtServer();
        Activity from = Robolectric.setupActivity(Activity.class);
        SongUiManager.Companion.startSongHotPage(from, "周杰伦", 12L, 0L, 1, 0L, 2, "#FF6633");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SongHotActivity.class.getName(), intent.getComponent().getClassName());

        SongHotActivity hot = Robolectric.buildActivity(SongHotActivity.class, intent).setup().get();
        QueenTitleBar titleBar = hot.findViewById(R.id.queen_title_bar);
        assertEquals("周杰伦", titleBar.getTitleView().getText().toString());

        titleBar.getPage_right().performClick();
        assertEquals(SongAppendActivity.class.getName(), shadowOf(hot).getNextStartedActivity().getComponent().getClassName());
    }
}
