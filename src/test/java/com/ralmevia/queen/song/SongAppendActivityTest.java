package com.ralmevia.queen.song;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.song.activity.AllSongActivity;
import com.ralmevia.queen.song.activity.SongAppendActivity;
import com.ralmevia.queen.song.activity.SongHotActivity;
import com.ralmevia.queen.timeline.TwoUsers;
import com.ralmevia.queen.topic.activity.TopicCreateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * Adding a song from a singer's songs, reached from the program's start: the singing screen (the mine tab's row of
 * the router's topic_create page) opens the song list with its "more", which lists the singers of the stored songs,
 * each opening its songs; their title bar's right action opens the form, and what is typed there is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SongAppendActivityTest {

    /** The next test's song list has no categories. */
    @After
    public void clearCategories() throws Exception {
        // The shared server keeps its settings across tests, so the categories are emptied after
        // each.
        AppServer.shared().settings("{\"lyric_categories\":[]}");
    }

    @Test
    public void aTypedSongIsSubmitted() throws Exception {
        TwoUsers u = new TwoUsers();
        // The singer carries the peer's uid, so its row in the song list is this test's only.
        SongHotActivity hot = singerPage(u, "周杰伦" + u.peer.uid);
        assertEquals("周杰伦" + u.peer.uid, ((QueenTitleBar) hot.findViewById(R.id.queen_title_bar)).getTitleView().getText().toString());
        ((QueenTitleBar) hot.findViewById(R.id.queen_title_bar)).getPage_right().performClick();

        SongAppendActivity append = TwoUsers.next(hot, SongAppendActivity.class);
        // The singer carries the user's uid, so the LYRIC_LIST search by it finds only this
        // submission at index 0.
        String singer = "歌手" + u.me.uid;
        ((EditText) append.findViewById(R.id.singer_edit)).setText(singer);
        ((EditText) append.findViewById(R.id.song_name_edit)).setText("稻香");
        ((EditText) append.findViewById(R.id.lyric_edit)).setText("对这个世界如果你有太多的抱怨");
        append.findViewById(R.id.commit).performClick();

        // A showing dialog marks the commit as answered; the server is read only after it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        JsonObject stored = u.me.call("LYRIC_LIST", "{\"keyword\":\"" + singer + "\"}").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("稻香", stored.get("song_name").getAsString());
        assertEquals("对这个世界如果你有太多的抱怨", stored.get("first_part").getAsString());
    }

    @Test
    public void aStoredCategoryOpensItsHotPage() throws Exception {
        TwoUsers u = new TwoUsers();
        // One category; its label shows in the list row and as the hot page's title.
        u.server.settings("{\"lyric_categories\":[{\"id\":7,\"label\":\"流行\",\"color\":\"#FF8800\"}]}");
        StartFlow.storeLogin(u.me.uid, u.me.sid);
        AllSongActivity all = allSongs(u.server);
        RecyclerView list = all.findViewById(R.id.recycle_view);
        // The category row binds after the list loads, so it is polled before reading.
        waitFor(() -> list.findViewById(R.id.txt) != null);
        assertEquals("流行", ((TextView) list.findViewById(R.id.txt)).getText().toString());
        list.findViewById(R.id.layout).performClick();
        SongHotActivity hot = TwoUsers.next(all, SongHotActivity.class);
        assertEquals("流行", ((QueenTitleBar) hot.findViewById(R.id.queen_title_bar)).getTitleView().getText().toString());
    }

    /** The song list, from the program's start with the stored login. */
    public static AllSongActivity allSongs(AppServer server) throws Exception {
        server.settings(ProfileTestSupport.mineMenu("唱歌", "topic_create"));
        TopicCreateActivity create = (TopicCreateActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "唱歌");
        create.findViewById(R.id.more_layout).performClick();
        return TwoUsers.next(create, AllSongActivity.class);
    }

    /** The other user stores a song of singer; the user finds the singer in the song list and opens its songs. */
    private static SongHotActivity singerPage(TwoUsers u, String singer) throws Exception {
        u.peer.call("LYRIC_PROPOSE", "{\"singer\":\"" + singer + "\",\"song_name\":\"江南\",\"first_part\":\"风到这里就是粘\",\"attempt\":0}");
        StartFlow.storeLogin(u.me.uid, u.me.sid);
        AllSongActivity all = allSongs(u.server);
        RecyclerView list = all.findViewById(R.id.recycle_view);
        waitFor(() -> rowOf(list, singer) != null);
        // The clickable row part is the container inside the found row.
        rowOf(list, singer).findViewById(com.wellara.assassin.R.id.container).performClick();
        return TwoUsers.next(all, SongHotActivity.class);
    }

    /**
     * Only rows laid out as children are searched; a row not yet bound gives null, so the caller
     * polls with waitFor.
     */
    private static View rowOf(RecyclerView list, String singer) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(com.ralmevia.chat.R.id.title);
            // contentEquals compares with any CharSequence the TextView holds, styled text
            // included.
            if (title instanceof TextView && singer.contentEquals(((TextView) title).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
