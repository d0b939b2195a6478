package com.wellara.assassin.topic.activity;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.swipe.CardStackView;
import com.wellara.assassin.R;
import com.wellara.assassin.topic.view.TopicRecItemView;
import com.wellara.assassin.topic.view.TopicRecView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * This version's activity page, opened by its intent: its card stack loads the activity's topics
 * from the server and shows them as cards (none yet: the stack's hint shows).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesDetailActivityTest {

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void anActivityWithoutTopicsShowsTheStackHint() throws Exception {
        ProfileTestSupport.login("小明");
        // No topic is created under id 42 in this test, so the stack loads empty.
        ActivitiesDetailActivity page = open(42L);
        // The stack view is not there right after setup, so wait until it is.
        waitOnClock(() -> page.findViewById(R.id.topic_rec_view) instanceof TopicRecView);
        TextView hint = page.findViewById(R.id.topic_rec_view).findViewById(R.id.loading_tv);
        // Loaded once the hint leaves the loading text: an empty stack, not a failed load.
        waitOnClock(() -> hint.getText().length() > 0 && !"为你寻找奇妙心灵".equals(hint.getText().toString()));
        assertEquals("不要贪多哦\n和已喜欢的人聊聊吧～", hint.getText().toString());
        // The reload button belongs to a failed load. Keeping it hidden confirms the empty result.
        assertFalse(page.findViewById(R.id.topic_rec_view).findViewById(R.id.reload_btn).isShown());
    }

    @Test
    public void anotherUsersTopicShowsAsACard() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        // n is both the phone suffix and the activity id, so the topic lands in an activity that
        // only this run used.
        long n = System.nanoTime() % 100000000L;
        ServerUser author = ServerUser.login(server, "175" + n, "小红");
        ServerUser me = ServerUser.login(server, "176" + n, "小明");
        author.call("TOPIC_CREATE", "{\"content_type\":3,\"activity_id\":" + n + ",\"content_v2\":{\"text\":\"今天的晚霞\"}}");
        // Store my login, not the author's, so the page loads as me and shows the other user's
        // topic.
        StartFlow.storeLogin(me.uid, me.sid);
        TopicRecItemView card = topCard(open(n));
        assertEquals("今天的晚霞", card.getTopicContent().getText().toString());
    }

    /** The activity's page as its intent opens it. */
    public static ActivitiesDetailActivity open(long activityId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitiesDetailActivity.class)
                .putExtra(ActivitiesDetailActivity.ACTIVITY_ID, activityId)
                .putExtra(ActivitiesDetailActivity.ACTIVITY_FROM, 1);
        return Robolectric.buildActivity(ActivitiesDetailActivity.class, intent).setup().get();
    }

    /** The card on top of the page's stack, once one shows. */
    public static TopicRecItemView topCard(ActivitiesDetailActivity page) throws InterruptedException {
        // The stack view is checked first because card() passes it to getCardItemView. The card
        // must also be on screen, not just created.
        waitOnClock(() -> page.findViewById(R.id.topic_stack_view) != null && card(page) != null && card(page).isShown());
        return card(page);
    }

    private static TopicRecItemView card(ActivitiesDetailActivity page) {
        TopicRecView stack = page.findViewById(R.id.topic_rec_view);
        return stack.getCardItemView((CardStackView) page.findViewById(R.id.topic_stack_view));
    }
}
