package com.ralmevia.queen.topic;

import static com.ralmevia.queen.chat.ChatUiManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.topic.activity.MyTopicDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * A topic's detail as a chat topic card opens it (TopicNavigator.startMyTopicDetail): the topic
 * from the server in the header.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTopicDetailActivityTest {

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void showsTheTopic() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "132" + n, "小明");
        JsonObject created = me.call("TOPIC_CREATE", "{\"content_type\":3,\"content_v2\":{\"text\":\"你最喜欢的季节\"}}");
        long topicId = created.getAsJsonObject("data").getAsJsonObject("topic_info").get("topic_id").getAsLong();
        StartFlow.storeLogin(me.uid, me.sid);

        Activity from = Robolectric.setupActivity(Activity.class);
        TopicNavigator.startMyTopicDetail(from, topicId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MyTopicDetailActivity.class.getName(), intent.getComponent().getClassName());

        MyTopicDetailActivity detail = Robolectric.buildActivity(MyTopicDetailActivity.class, intent).setup().get();
        TextView content = detail.findViewById(com.wellara.assassin.R.id.topic_content);
        waitFor(() -> "你最喜欢的季节".contentEquals(content.getText()));
    }
}
