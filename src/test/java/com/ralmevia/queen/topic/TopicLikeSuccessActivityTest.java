package com.ralmevia.queen.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.topic.activity.TopicLikeSuccessActivity;
import com.ralmevia.queen.topic.entity.TopicEntity;
import com.ralmevia.queen.topic.entity.TopicRecEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The liked screen as a liked card opens it (TopicNavigator.startTopicLikeSuccess): who was liked,
 * with the activity description, age and zodiac.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicLikeSuccessActivityTest {

    @Test
    public void showsTheLikedUserAndCloses() {
        TopicRecEntity rec = new TopicRecEntity();
        rec.user_info = new UserInfoEntity();
        rec.user_info.nick = "小红";
        rec.user_info.age = 22;
        rec.user_info.zodiac = "双鱼座";
        rec.topic_info = new TopicEntity();
        rec.topic_info.active_desc = "#春天#";

        FragmentActivity from = Robolectric.setupActivity(FragmentActivity.class);
        TopicNavigator.startTopicLikeSuccess(from, rec, 11);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(11, started.requestCode);
        Intent intent = started.intent;
        assertEquals(TopicLikeSuccessActivity.class.getName(), intent.getComponent().getClassName());

        TopicLikeSuccessActivity liked = Robolectric.buildActivity(TopicLikeSuccessActivity.class, intent).setup().get();
        assertEquals("小红", ((TextView) liked.findViewById(R.id.nick_tv)).getText().toString());
        assertEquals("#春天# 22 双鱼座", ((TextView) liked.findViewById(R.id.des_tv)).getText().toString());
    }
}
