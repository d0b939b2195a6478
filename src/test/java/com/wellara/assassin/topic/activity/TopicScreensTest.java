package com.wellara.assassin.topic.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.topic.entity.TopicEntity;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.wellara.assassin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * This version's topic screens, each opened by its own intent with the topic it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {

    @Test
    public void theLikeSuccessScreenOpensForATopic() throws Exception {
        ProfileTestSupport.login("小明");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicLikeSuccessActivity.class)
                .putExtra("TOPIC_REC_ENTITY", topic());
        TopicLikeSuccessActivity page = Robolectric.buildActivity(TopicLikeSuccessActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        assertNotNull(page.findViewById(R.id.now_btn));
    }

    @Test
    public void theSungReplyScreenOpensForATopic() throws Exception {
        ProfileTestSupport.login("小明");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicSingReplyActivity.class)
                .putExtra("TOPIC_REC_ENTITY", topic());
        TopicSingReplyActivity page = Robolectric.buildActivity(TopicSingReplyActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        assertNotNull(page.findViewById(R.id.record_view));
    }

    private static TopicRecEntity topic() {
        TopicRecEntity entity = new TopicRecEntity();
        entity.user_info = new UserInfoEntity();
        entity.user_info.uid = 1002;
        entity.user_info.nick = "小红";
        entity.topic_info = new TopicEntity();
        entity.topic_info.topic_id = 1;
        return entity;
    }
}
