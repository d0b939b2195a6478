package com.ralmevia.queen.song;

import static com.ralmevia.queen.chat.ChatUiManagerTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.song.activity.SongAppendActivity;
import com.ralmevia.queen.song.activity.SongHotActivity;
import com.ralmevia.queen.timeline.TwoUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Adding a song from a singer's songs (SongUiManager.startSongHotPage, as the song lists open
 * it): the title bar's right action opens the form, and what is typed there is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SongAppendActivityTest {

    @Test
    public void aTypedSongIsSubmitted() throws Exception {
        TwoUsers u = new TwoUsers();
        StartFlow.storeLogin(u.me.uid, u.me.sid);
        Activity from = Robolectric.setupActivity(Activity.class);
        SongUiManager.Companion.startSongHotPage(from, "周杰伦", 12L, 0L, 1, 0L, 2, "#FF6633");
        SongHotActivity hot = TwoUsers.next(from, SongHotActivity.class);
        ((QueenTitleBar) hot.findViewById(R.id.queen_title_bar)).getPage_right().performClick();

        SongAppendActivity append = TwoUsers.next(hot, SongAppendActivity.class);
        String singer = "歌手" + u.me.uid;
        ((EditText) append.findViewById(R.id.singer_edit)).setText(singer);
        ((EditText) append.findViewById(R.id.song_name_edit)).setText("稻香");
        ((EditText) append.findViewById(R.id.lyric_edit)).setText("对这个世界如果你有太多的抱怨");
        append.findViewById(R.id.commit).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        JsonObject stored = u.me.call("LYRIC_LIST", "{\"keyword\":\"" + singer + "\"}").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("稻香", stored.get("song_name").getAsString());
        assertEquals("对这个世界如果你有太多的抱怨", stored.get("first_part").getAsString());
    }
}
