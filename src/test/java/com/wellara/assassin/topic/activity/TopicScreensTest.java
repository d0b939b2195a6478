package com.wellara.assassin.topic.activity;

import static com.ralmevia.queen.profile.ProfileTestSupport.item;
import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralmevia.queen.chat.entity.ChatContactEntity;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.ralmevia.queen.topic.TopicExtraKeys;
import com.wellara.assassin.R;
import com.wellara.assassin.like.activity.LikeListActivity;
import com.wellara.assassin.topic.entity.TopicRecEntity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.AppServer;

/**
 * This version's topic screens with a topic another user posted: the like-success screen's "chat now", and a sung
 * reply to a liked song, reached from the "I like" list's row.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void theLikeSuccessScreenOpensTheChatWithTheAuthor() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser author = ServerUser.login(server, "173" + n, "小红");
        ServerUser me = ServerUser.login(server, "174" + n, "小明");
        JsonObject card = author.call("TOPIC_CREATE", "{\"content_type\":3,\"content_v2\":{\"text\":\"今天的晚霞\"}}").getAsJsonObject("data");
        StartFlow.storeLogin(me.uid, me.sid);

        // the liked card, as the like hands it to the screen (TopicNavigator.startTopicLikeSuccess's extras)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicLikeSuccessActivity.class)
                .putExtra(TopicExtraKeys.recEntityKey, new Gson().fromJson(card, TopicRecEntity.class))
                .putExtra(TopicExtraKeys.songPositionKey, 0L);
        TopicLikeSuccessActivity page = Robolectric.buildActivity(TopicLikeSuccessActivity.class, intent).setup().get();
        assertEquals("小红", ((TextView) page.findViewById(R.id.nick_tv)).getText().toString());

        page.findViewById(R.id.now_btn).performClick();
        assertTrue(page.isFinishing());
        Intent chat = next(page);
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(author.uid, ((ChatContactEntity) chat.getParcelableExtra("CONTACT")).getPeer_id());
    }

    @Test
    public void aSungReplyToALikedSongGoesToItsAuthor() throws Exception {
        // the device: its storage mounted (the recorder writes only then), the microphone allowed
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser author = ServerUser.login(server, "175" + n, "小红");
        ServerUser me = ServerUser.login(server, "176" + n, "小明");
        long topicId = author.call("TOPIC_CREATE", "{\"content_type\":2,\"content_v2\":{\"voice_url\":\"" + server.baseUrl()
                + "/voice/1.m4a\",\"duration\":3000,\"lyric\":{\"song_name\":\"晴天\",\"singer\":\"周杰伦\",\"first_part\":\"故事的小黄花\","
                + "\"second_part\":\"从出生那年就飘着\"}}}").getAsJsonObject("data").getAsJsonObject("topic_info").get("topic_id").getAsLong();
        me.call("TOPIC_LIKE", "{\"topic_id\":" + topicId + ",\"peer_id\":" + author.uid + ",\"action_from\":0}");
        StartFlow.storeLogin(me.uid, me.sid);

        // the "I like" list's row of a song offers to sing along, and opens the singing screen
        LikeListActivity iLike = Robolectric.buildActivity(LikeListActivity.class).setup().get();
        View row = item(iLike.findViewById(R.id.like_recycler), 0);
        assertEquals("接唱", ((TextView) row.findViewById(R.id.msg_txt)).getText().toString());
        row.performClick();
        TopicSingReplyActivity sing = Robolectric.buildActivity(TopicSingReplyActivity.class, next(iLike)).setup().get();
        assertEquals("晴天-周杰伦", ((TextView) sing.findViewById(R.id.title_tv)).getText().toString());

        // a tap starts the recording, one after 6s ends it
        View mic = sing.findViewById(R.id.voice_icon);
        tap(mic);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        tap(mic);
        sing.findViewById(R.id.publish_btn).performClick();

        Intent chat = next(sing);
        assertEquals(author.uid, ((ChatContactEntity) chat.getParcelableExtra("CONTACT")).getPeer_id());
        JsonObject reply = author.call("TOPIC_REPLY_LIST", "{\"topic_id\":" + topicId + "}").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(me.uid, reply.getAsJsonObject("user_info").get("uid").getAsInt());
        assertEquals(2, reply.getAsJsonObject("reply_info").get("content_type").getAsInt());
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static Intent next(Activity from) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }
}
