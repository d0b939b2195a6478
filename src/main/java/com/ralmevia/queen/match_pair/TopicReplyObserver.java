/*
 * Handles only the topic_reply event, in any letter case, for listeners that need just the reply
 * hook. It converts the payload into a TopicPushEntity exactly as AppInNotifyObserver does.
 */
package com.ralmevia.queen.match_pair;

import android.support.annotation.NonNull;

import com.ralmevia.queen.entity.MatchLikeEntity;
import com.ralmevia.queen.topic.entity.TopicPushEntity;
import com.ralmevia.queen.user.base.JsonEventObserver;
import com.quavatro.ingkee.json.JsonUtils;
import com.quavatro.ingkee.logger.Logger;

import org.json.JSONObject;

/**
 * 话题回复事件观察者
 */

public abstract class TopicReplyObserver extends JsonEventObserver {
    private static final String TAG = "AppInNotifyObserver";

    @Override
    public void onEvent(@NonNull String event, @NonNull JSONObject json) {
        //回复话题
        if ("topic_reply".equalsIgnoreCase(event)) {
            // When parsing yields null, handling stops silently and replyTopicPush is not called.
            MatchLikeEntity matchLikeEntity = JsonUtils.fromJson(json.toString(), MatchLikeEntity.class);
            if (matchLikeEntity != null) {
                Logger.log("AppInNotifyObserver" + "回复话题 " + matchLikeEntity.peer_id);
                TopicPushEntity pushEntity  = new TopicPushEntity();
                pushEntity.content = matchLikeEntity.content;
                pushEntity.peer_id = matchLikeEntity.peer_id;
                replyTopicPush(pushEntity);
            }

        }
    }


    /**
     * 回复话题 外部实现
     */
    public abstract void replyTopicPush(TopicPushEntity pushEntity);

}
