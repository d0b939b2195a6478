package com.wellara.assassin.song.activity;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ralmevia.queen.StartFlow;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.base.dialog.DialogOneButton;
import com.wellara.assassin.base.dialog.DialogTwoButton;
import com.wellara.assassin.mainpage.NewMainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * Proposing a song: a new one is taken; the same singer and name again asks whether to add it anyway.
 */
@RunWith(RobolectricTestRunner.class)
public class SongAppendFlowTest {

    @Test
    public void aNewSongIsTakenAndTheSameSongAgainAsks() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        NewMainPageActivity main = AssassinStart.mainPage(server);
        // The song name changes each run, so the first proposal is always new.
        String song = "晴天" + System.nanoTime() % 100000L;

        propose(main, song);
        // The one-button dialog means the song was taken.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogOneButton);

        // The same singer and name a second time makes the page ask in a two-button dialog.
        propose(main, song);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogTwoButton);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void propose(NewMainPageActivity main, String song) {
        // Each proposal uses a fresh page, so no field or state carries over.
        SongAppendActivity page = Robolectric.buildActivity(SongAppendActivity.class, new Intent(main, SongAppendActivity.class)).setup().get();
        ((TextView) page.findViewById(R.id.singer_edit)).setText("周杰伦");
        ((TextView) page.findViewById(R.id.song_name_edit)).setText(song);
        ((TextView) page.findViewById(R.id.lyric_edit)).setText("故事的小黄花");
        page.findViewById(R.id.commit).performClick();
    }
}
