package com.wellara.assassin.like;

import static com.ralmevia.queen.profile.ProfileTestSupport.item;
import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static com.ralmevia.queen.profile.ProfileTestSupport.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.topic.activity.MyTopicDetailActivity;
import com.wellara.assassin.R;
import com.wellara.assassin.chat.fragment.ChatAllFragment;
import com.wellara.assassin.like.activity.LikeListActivity;
import com.wellara.assassin.topic.activity.ActivitiesDetailActivity;
import com.wellara.assassin.topic.activity.ActivitiesDetailActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * A like shows in the other's like list: one user likes another's topic with the like button under the card stack
 * (an activity's page, where the topic shows as a card); the author's chat list shows the "likes me" entry, which
 * opens the list with the liker; the liker's own list (the like list's default) shows the topic. A liker the author
 * ignores (the row's long-press menu) stays out of the list opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class LikeNavigatorTest {

    @After
    public void logout() {
        // Each test switches the stored login between users; logging out keeps the last one from
        // carrying into the next test.
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void aLikeShowsInTheOthersLikeList() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        // n keeps numbers, the activity id and the topic text unique per run, so repeated runs
        // against the same server don't collide. With n = 12345678 the author's number is
        // "17112345678". The 171/172/173 prefixes keep the three users apart.
        long n = System.nanoTime() % 100000000L;
        ServerUser author = ServerUser.login(server, "171" + n, "小明");
        ServerUser liker = ServerUser.login(server, "172" + n, "小红");
        // The topic is tied to activity n, the same id open(n) shows below, so the topic appears
        // in that activity's card stack.
        long topicId = author.call("TOPIC_CREATE", "{\"content_type\":3,\"activity_id\":" + n + ",\"content_v2\":{\"text\":\"今天的晚霞" + n + "\"}}")
                .getAsJsonObject("data").getAsJsonObject("topic_info").get("topic_id").getAsLong();
        // The screens read this stored login, so the liker must be stored before the card page
        // opens.
        StartFlow.storeLogin(liker.uid, liker.sid);
        ActivitiesDetailActivity stack = ActivitiesDetailActivityTest.open(n);
        // Brings the topic's card up before the like button is pressed.
        ActivitiesDetailActivityTest.topCard(stack);
        stack.findViewById(R.id.like_img).performClick();
        // The like reaches the server asynchronously. waitOnClock polls likes() until the author's
        // topic counts exactly one.
        waitOnClock(() -> likes(author, topicId) == 1);

        StartFlow.storeLogin(author.uid, author.sid);
        // A plain host activity lets the chat list fragment run on its own.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ChatAllFragment chats = ChatAllFragment.newInstance();
        // commitNow rather than commit, so getView() is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chats).commitNow();
        View entry = chats.getView().findViewById(R.id.main_like_view);
        // The "likes me" entry shows only once its count has loaded.
        waitFor(entry::isShown);
        assertEquals("1", ((TextView) entry.findViewById(R.id.like_num)).getText().toString());
        ((ViewGroup) entry).getChildAt(0).performClick();
        // Built from the intent the entry started, so the list opens in the mode the entry asked
        // for, unlike the intent-less build below.
        LikeListActivity likesMe = Robolectric.buildActivity(LikeListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View row = item(likesMe.findViewById(R.id.like_recycler), 0);
        assertEquals("小红", ((TextView) row.findViewById(R.id.nick_name)).getText().toString());

        StartFlow.storeLogin(liker.uid, liker.sid);
        // With no intent the list takes its default mode, the topics the logged-in user liked.
        LikeListActivity iLike = Robolectric.buildActivity(LikeListActivity.class).setup().get();
        row = item(iLike.findViewById(R.id.like_recycler), 0);
        assertEquals("小明", ((TextView) row.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("今天的晚霞" + n, ((TextView) row.findViewById(R.id.topic_content_text)).getText().toString());

        // The author ignores the liker (the row's long-press menu); reopened, the list has only a later liker.
        ServerUser later = ServerUser.login(server, "173" + n, "小绿");
        // A second liker is added straight through the server, so the reopened list still has a
        // row to check after the ignore.
        later.call("TOPIC_LIKE", "{\"topic_id\":" + topicId + ",\"peer_id\":" + author.uid + ",\"action_from\":0}");
        // The ignore is done as the author, so the author's login is stored again before the
        // long-press.
        StartFlow.storeLogin(author.uid, author.sid);
        RecyclerView list = likesMe.findViewById(R.id.like_recycler);
        item(list, 0).performLongClick();
        View menu = shadowOf(StartFlow.application()).getLatestPopupWindow().getContentView();
        // The menu is drawn once onto a 200x100 bitmap before the touch at (10,10), its top-left
        // corner, is sent.
        menu.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // Only the ignored row was loaded in this list, so it empties to 0 once the server
        // answers.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Reopened with the same intent, so it is again the "likes me" list, now reloaded from the
        // server.
        likesMe = Robolectric.buildActivity(LikeListActivity.class, likesMe.getIntent()).setup().get();
        row = item(likesMe.findViewById(R.id.like_recycler), 0);
        assertEquals("小绿", ((TextView) row.findViewById(R.id.nick_name)).getText().toString());
        // Exactly one row: the ignored liker stays out after a reload.
        assertEquals(1, ((RecyclerView) likesMe.findViewById(R.id.like_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void theTopicsLikersShowTheirOwnGenderBadges() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser author = ServerUser.login(server, "174" + n, "小明");
        long topicId = author.call("TOPIC_CREATE", "{\"content_type\":3,\"content_v2\":{\"text\":\"今天的晚霞\"}}")
                .getAsJsonObject("data").getAsJsonObject("topic_info").get("topic_id").getAsLong();
        ServerUser she = ServerUser.login(server, "175" + n, "小红");
        ServerUser he = ServerUser.login(server, "176" + n, "小刚");
        // Only he sets gender 1; she keeps whatever gender the server gives a new user.
        he.call("USER_INFO_UPDATE", "{\"gender\":1}");
        she.call("TOPIC_LIKE", "{\"topic_id\":" + topicId + ",\"peer_id\":" + author.uid + ",\"action_from\":0}");
        // He likes last, so with newest first he is row 0.
        he.call("TOPIC_LIKE", "{\"topic_id\":" + topicId + ",\"peer_id\":" + author.uid + ",\"action_from\":0}");
        StartFlow.storeLogin(author.uid, author.sid);

        // the topic's page as a "likes me" row opens it (TopicNavigator.startMyTopicDetail); its likes tab, newest first
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTopicDetailActivity.class).putExtra(MyTopicDetailActivity.TOPIC_ID, topicId);
        MyTopicDetailActivity page = Robolectric.buildActivity(MyTopicDetailActivity.class, intent).setup().get();
        RecyclerView likes = page.findViewById(R.id.note_ry);
        // The adapter is set only once the likes load, so it is checked for null before its count.
        waitFor(() -> likes.getAdapter() != null && likes.getAdapter().getItemCount() == 2);
        assertEquals("小刚", ((TextView) item(likes, 0).findViewById(R.id.nick_name)).getText().toString());
        // Row 0 is the gender-1 liker, row 1 the one without an update; each row's badge must
        // carry its own colour.
        assertEquals(Color.parseColor("#5584FB"), badge(item(likes, 0)));
        assertEquals(Color.parseColor("#FBA0BF"), badge(item(likes, 1)));
    }

    /** The colour of a like row's gender badge. */
    private static int badge(View row) {
        // The row's gender background must be a GradientDrawable with a solid colour; that colour
        // is read from its ColorStateList default.
        return ((GradientDrawable) row.findViewById(R.id.gender_layout).getBackground()).getColor().getDefaultColor();
    }

    /** The topic's likes, as the stand-in keeps them. */
    private static int likes(ServerUser author, long topicId) {
        try {
            // all_count is the server's total of likes for the topic.
            return author.call("TOPIC_LIKE_LIST", "{\"topic_id\":" + topicId + "}").getAsJsonObject("data").get("all_count").getAsInt();
        } catch (Exception e) {
            // Rethrown unchecked so the polling lambda can call this, and a failed call fails the
            // test.
            throw new AssertionError(e);
        }
    }
}
