/*
 * Routes JSON events by name to abstract hooks that subclasses implement. "toast" is matched
 * case-sensitively, while "topic_reply" and "mgreet" are matched ignoring case. Any other event is
 * ignored.
 */
package com.ralmevia.queen.match_pair;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ralmevia.queen.entity.MatchLikeEntity;
import com.ralmevia.queen.topic.entity.TopicPushEntity;
import com.ralmevia.queen.user.base.JsonEventObserver;
import com.quavatro.ingkee.json.JsonUtils;
import com.quavatro.ingkee.logger.Logger;

import org.json.JSONObject;

/**
 * 应用内通知事件观察者
 */

public abstract class AppInNotifyObserver extends JsonEventObserver {
    private static final String TAG = "AppInNotifyObserver";


    @Override
    public void onEvent(@NonNull String event, @NonNull JSONObject json) {
        //toast 事件
        if (TextUtils.equals(event, "toast")) {
            // optString yields an empty string when the key is absent, so a missing or empty msg
            // shows no toast.
            String msg = json.optString("msg");
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        }   //回复话题
        else if ("topic_reply".equalsIgnoreCase(event)) {
            // The whole payload is re-parsed into MatchLikeEntity; a null parse result skips the
            // hook. Only content and peer_id are copied into the push entity.
            MatchLikeEntity matchLikeEntity = JsonUtils.fromJson(json.toString(), MatchLikeEntity.class);
            if (matchLikeEntity != null) {
                Logger.log("AppInNotifyObserver" + "回复话题 " + matchLikeEntity.peer_id);
                TopicPushEntity pushEntity  = new TopicPushEntity();
                pushEntity.content = matchLikeEntity.content;
                pushEntity.peer_id = matchLikeEntity.peer_id;
                replyTopicPush(pushEntity);
            }

        }//新的 say hi 消息

        else if("mgreet".equalsIgnoreCase(event)){
            // from falls back to 0 when the key is missing or not numeric.
            int from = json.optInt("from", 0);
            openChat(from);
        }

    }


    /**
     * 回复话题 外部实现
     */
    public abstract void replyTopicPush(TopicPushEntity pushEntity);

    /**
     * 弹出 toast 外部实现
     */
    public abstract void showToast(String msg);

    public abstract void openChat(int from);
}
