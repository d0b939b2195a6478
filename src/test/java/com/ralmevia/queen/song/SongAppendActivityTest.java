package com.ralmevia.queen.song;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.song.activity.SongAppendActivity;
import com.ralmevia.queen.song.activity.SongHotActivity;
import com.ralmevia.queen.timeline.TwoUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Adding a song from a singer's songs, as the song list opens them from the program's start
 * (AllSongActivityTest.singerPage): the title bar's right action opens the form, and what is typed there is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SongAppendActivityTest {

    @Test
    public void aTypedSongIsSubmitted() throws Exception {
        TwoUsers u = new TwoUsers();
        SongHotActivity hot = AllSongActivityTest.singerPage(u, "周杰伦" + u.peer.uid);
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
