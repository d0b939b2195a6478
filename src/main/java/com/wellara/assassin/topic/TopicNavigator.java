package com.wellara.assassin.topic;

import android.content.Context;
import android.content.Intent;

import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.topic.TopicExtraKeys;
import com.wellara.assassin.topic.activity.TopicSingReplyActivity;
import com.wellara.assassin.topic.entity.TopicRecEntity;

/**
 * Opens this version's topic screens for its own topics (queen's TopicNavigator opens queen's, with queen's topic).
 */
public class TopicNavigator {

    /**
     * 检查可跟唱次数并前往跟唱：次数用完时只提示
     */
    public static void startTopicReply(Context context, TopicRecEntity recEntity, int from, int fromActivity) {
        // The request is not kept anywhere, so leaving the screen does not stop the toast or the
        // start that follows.
        TopicNetMannager.getTopicVisitCount()
                .doOnNext(rqd -> {
                    // A failed or empty answer shows the server's message and opens nothing.
                    if (!rqd.isSuccess || rqd.getResultEntity() == null || rqd.getResultEntity().data == null) {
                        ToastUtils.showToastNormal(rqd.errorMessage);
                    } else if (rqd.getResultEntity().data.count > 0) {
                        Intent intent = new Intent(context, TopicSingReplyActivity.class);
                        intent.putExtra(TopicExtraKeys.recEntityKey, recEntity);
                        intent.putExtra(TopicExtraKeys.fromKey, from);
                        intent.putExtra(TopicExtraKeys.isActivityPageKey, fromActivity);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showToastNormal("今日无法接唱更多声音啦，若继续请开通会员");
                    }
                })
                .subscribe();
    }
}
