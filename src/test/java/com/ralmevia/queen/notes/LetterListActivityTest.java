package com.ralmevia.queen.notes;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.notes.a.LetterContract;
import com.ralmevia.queen.notes.b.LetterSetPresenterImpl;
import com.ralmevia.queen.notes.entity.LetterSetEntity;
import com.ralmevia.queen.pick_card.PickCardNetManager;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.profile.activity.UserHomePageActivity;
import com.ralmevia.queen.timeline.TwoUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A letter: one user picks the other's card with a greeting (the pick page's PICK_ADD request),
 * and the other finds it in the letters list, opened from the program's start by the mine tab's row of the
 * router's letter_list page, opens it on the sender's page, which shows the sender and the letter, then deletes it;
 * or clears the letters through the letter settings' presenter.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterListActivityTest {

    @Test
    public void aLetterGoesFromOneUserToTheOther() throws Exception {
        TwoUsers u = sendLetter();
        StartFlow.storeLogin(u.me.uid, u.me.sid);
        u.server.settings(ProfileTestSupport.mineMenu("信件", "letter_list"));
        LetterListActivity list = (LetterListActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "信件");
        RecyclerView letters = list.findViewById(R.id.letter_list);
        waitFor(() -> letters.getChildCount() == 1);
        assertEquals("交个朋友吧", ((TextView) letters.getChildAt(0).findViewById(R.id.letter_tv)).getText().toString());

        // read: the sender's page opens with the sender and the letter
        letters.getChildAt(0).performClick();
        UserHomePageActivity home = TwoUsers.next(list, UserHomePageActivity.class);
        TextView nick = home.findViewById(R.id.home_nick);
        waitFor(() -> "小红".contentEquals(nick.getText()));
        assertEquals("交个朋友吧", ((TextView) home.findViewById(R.id.home_letter)).getText().toString());

        letters.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitFor(() -> letters.getChildCount() == 0);
        assertEquals(0, letters(u.me));
    }

    @Test
    public void clearingTheLettersDeletesThemAtTheServer() throws Exception {
        TwoUsers u = sendLetter();
        StartFlow.storeLogin(u.me.uid, u.me.sid);
        boolean[] cleared = {false};
        new LetterSetPresenterImpl(new LetterContract.LetterSetListener() {
            @Override
            public void requestSetSUccess(LetterSetEntity value) {
            }

            @Override
            public void clearSuccess() {
                cleared[0] = true;
            }
        }).deleteLetter(0, 1, 0);
        waitFor(() -> cleared[0]);
        assertEquals(0, letters(u.me));
    }

    /** The peer picks my card with a greeting (the pick page's PICK_ADD request): a letter to me. */
    private static TwoUsers sendLetter() throws Exception {
        TwoUsers u = new TwoUsers();
        u.server.settings("{\"pick\":{\"daily_limit\":1}}");
        StartFlow.storeLogin(u.peer.uid, u.peer.sid);
        PickCardNetManager.PickAddParam pick = new PickCardNetManager.PickAddParam();
        pick.pick_id = u.me.uid;
        pick.other_ids = new JSONArray();
        pick.chat_info = "交个朋友吧";
        PickCardNetManager.addPick(pick).subscribe();
        waitFor(() -> letters(u.me) == 1);
        return u;
    }

    private static int letters(ServerUser user) {
        try {
            return user.call("LETTER_LIST", "{}").getAsJsonObject("data").get("all_count").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
