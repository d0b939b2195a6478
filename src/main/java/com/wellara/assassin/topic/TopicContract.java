package com.wellara.assassin.topic;

import com.wellara.assassin.topic.entity.TopicDislikeEntity;
import com.wellara.assassin.topic.entity.TopicLikeRspEntity;
import com.wellara.assassin.topic.entity.TopicOeraActionEntity;
import com.wellara.assassin.topic.entity.TopicRecEntity;

import java.util.List;

import rx.Subscription;

/**
 * The recommended-topic card stack: the view (TopicRecView) and the presenter its cards and
 * adapter call (TopicRecPresenter).
 */
public interface TopicContract {

    /**
     * The presenter's network answers reach these on the main thread.
     */
    interface TopicView {
        /** Locks card swiping while an action is in flight. */
        void setLocked(boolean locked);

        /** cachedTopics is the list before the page, serverTopics the list after; noNewTopics when the page added none. */
        void onTopicsLoaded(List<TopicRecEntity> cachedTopics, List<TopicRecEntity> serverTopics, boolean noNewTopics, boolean isReload);

        void clearStack();

        void onOperAction(TopicOeraActionEntity oeraActionEntity);

        void onDislikeSuccess(TopicDislikeEntity dislikeEntity);

        /** A like that failed: state 1 brings the swiped card back. */
        void onStateChanged(int state);

        /**
         * source receives the position the presenter's like was given.
         */
        void onLikeSuccess(int source, TopicRecEntity entity, TopicLikeRspEntity.TopicLikeEntity topicLikeEntity);

        /** An action (1 like, 2 reply) on a card, once the remaining count of today is known. */
        void onItemAction(TopicRecEntity entity, int position, int type);

        void refreshLoadState();

        void onPopInfo(TopicDislikeEntity dislikeEntity);
    }

    /**
     * The presenter side, called by the cards and the adapter.
     */
    interface TopicItemCallback {
        List<TopicRecEntity> getTopicList();

        /** The source type of the stack; 1 is an activity's detail page. */
        int isActivityDetail();

        void setSourceType(int sourceType);

        /**
         * Only one page request runs at a time; a call made while one is in flight is dropped.
         */
        void loadPage(boolean isRefresh, long categoryId, int sourceType);

        void like(TopicRecEntity entity, int position, int source);

        void dislike(long topicId, int uid, int type, int source);

        void markAction(TopicRecEntity entity, int source, int action);

        void requestTopicPop(int type, int source);

        void removeDiversionCard(long id);

        /**
         * Topics left for today, as last fetched by markAction; 0 when that fetch failed.
         */
        int getRemainingCount();

        int getLeftCount();

        void setLeftCount(int leftCount);

        /**
         * Changing loading through setLoading also locks or unlocks swiping in the view.
         */
        boolean isLoading();

        void setLoading(boolean loading);

        void addSubscription(Subscription subscription);

        /**
         * Drops every request still pending, so their answers no longer reach the view.
         */
        void detach();
    }
}
