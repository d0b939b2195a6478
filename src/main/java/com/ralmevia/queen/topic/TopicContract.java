/*
 * Groups the view, presenter, model and data contracts of the topic feature as nested interfaces.
 * Presenters extend BasePresenter and expose their view or data holder through getters, which lets
 * a presenter push results back into the screen it serves. Several contracts pass RxJava
 * Observables or Subscriptions, so network work is composed as streams and subscriptions are
 * handed to the presenter to keep. None of the interfaces holds state; implementations decide
 * where lists, pages and positions live.
 */
package com.ralmevia.queen.topic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.base.BasePresenter;
import com.ralmevia.queen.topic.adapter.MyTopicDetailAdapter;
import com.ralmevia.queen.topic.entity.TopicContent;
import com.ralmevia.queen.topic.entity.TopicDetailEntity;
import com.ralmevia.queen.topic.entity.TopicDetailLikeEntity;
import com.ralmevia.queen.topic.entity.TopicDetailReplyEntity;
import com.ralmevia.queen.topic.entity.TopicDislikeEntity;
import com.ralmevia.queen.topic.entity.TopicEntity;
import com.ralmevia.queen.topic.entity.TopicLikeRspEntity;
import com.ralmevia.queen.topic.entity.TopicLimitEntity;
import com.ralmevia.queen.topic.entity.TopicMylistEntity;
import com.ralmevia.queen.topic.entity.TopicOeraActionEntity;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.ralmevia.queen.topic.entity.TopicReplyEntity;
import com.ralmevia.queen.topic.entity.hot.TopicHotListEntity;
import com.ralmevia.queen.vip.entity.VipAdPopopEntity;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public interface TopicContract {

    /**
     * Screen side of a user's own topic list. It holds the loaded entity, the page and the topic
     * list, so a presenter can read the list, replace it, append to it or update a single item by
     * position.
     */
    interface TopicMylistView {
        long getLastId();

        TopicMylistEntity getMylistEntity();

        void setMylistPage(int page);

        void updateTopicItem(TopicEntity receiveEntity, int position);

        void setMylist(TopicMylistEntity entity);

        void setTopicList(List<TopicEntity> list);

        List<TopicEntity> getTopicList();

        void appendTopicList(List<TopicEntity> list);

    }

    /**
     * requestMylist starts from a user id and gender; requestMylistMore continues from the last id
     * already shown.
     */
    interface TopicMylistPresenter extends BasePresenter {
        TopicMylistView getMylistView();

        void requestMylist(long uid, int gender);

        void requestMylistMore(boolean showStatus, long lastId);
    }

    /**
     * Callbacks that the recommendation feed presenter drives. They cover the refresh, loading and
     * empty states, a list swap that receives both the old list and the resulting list, and
     * per-item results for likes, follows, dislikes and updates.
     */
    interface TopicRecView2 {
        void setRefreshing(boolean refresh);
        void showLoading();
        void showEmpty();
        void showVipAd(VipAdPopopEntity ad);
        void showRecList(List<TopicRecEntity> recListOld, List<TopicRecEntity> recListResult, boolean reBind, boolean toTop);
        void onLikeSuccess(final int position, final TopicRecEntity entity, @Nullable final TopicLikeRspEntity.TopicLikeEntity likeEntity);
        void onFollowChanged(final int position, String topicUid, final UserInfoEntity userInfo, final int followStatus);
        void showDislikeResult(final TopicDislikeEntity entity);
        void onActionResult(TopicOeraActionEntity entity);
        void onDislikeSuccess(@NonNull TopicDislikeEntity entity);
        void onRecUpdated(@NonNull TopicRecEntity entity, final int position, final int changedType);
    }

    /**
     * State store for the feed: the list, the page and page count, the last and selected
     * positions, and two requests whose Observables the caller subscribes to. addRecList reports
     * its outcome as a boolean.
     */
    interface TopicRecModel {
        List<TopicRecEntity> getRecList();
        void setRecList(List<TopicRecEntity> list);
        boolean addRecList(List<TopicRecEntity> list);

        int getRecPage();
        void setRecPage(int recPage);

        void setRecPageCount(int count);
        int getLastPosition();
        void setLastPosition(int lastPosition);

        void updateRecItem(final TopicRecEntity recEntity, final int position);

        int getSelectedIndex();
        void setSelectedIndex(int index);
        Observable<RspQueenDefault<BaseEntity>> requestLike(long topicId);
        Observable<RspQueenData<VipAdPopopEntity>> requestVipAd(String filter);
    }

    /**
     * Feed presenter. It loads pages, including more items after lastReListId for a gender, and
     * handles like, dislike and report actions per item and position. addSubscription takes Rx
     * subscriptions for the presenter to keep.
     */
    interface TopicRecPresenter extends BasePresenter {
        boolean isEmpty();
        void addSubscription(Subscription sub);
        List<TopicRecEntity> getRecList();
        void setRefreshing(boolean refreshing);

        void setRecPage(int page);

        void setRecCount(int count);

        int getPage();

        int getCount();

        int getLastPosition();
        void reportTopic(final TopicRecEntity entity, final int position, final int type);
        void requestRec(final int oberaIndex);
        void requestRecPage(final int oberaIndex, final int gender);
        void requestRecDetail(long topicId);
        void requestRecMore(boolean enableLoadMore, final long lastReListId, final int gender);
        void dislikeTopic(final TopicRecEntity entity, final int position);
        void likeTopic(final TopicRecEntity entity, final int position, final int isAttention);
        void setPage(int page);
        void refresh();
        void sendLike(long topicId, int position, final int oberaIndex, final int gender);

    }

    /**
     * Data holder for one topic's detail screen: the detail entity, plus reply and like lists that
     * each have their own page and total. The setters let a presenter replace or append these
     * lists and update the like status and counts.
     */
    interface TopicDetailData{
        long getTopicId();
        long getUid();

        TopicDetailEntity getTopicDetail();
        void setTopicDetail(TopicDetailEntity entity);

        List<TopicDetailReplyEntity> getReplyList();
        void setReplyList(List<TopicDetailReplyEntity> list);

        List<TopicDetailLikeEntity> getLikeList();
        void setLikeList(List<TopicDetailLikeEntity> list);
        void setLikeStatus(int likeStatus);
        void setLikeCount(int likeCount);
        void setLikePage(int likePage);
        void setReplyCount(int replyCount);
        void appendLikeList(List<TopicDetailLikeEntity> list);
        void appendReplyList(List<TopicDetailReplyEntity> list);


        int getReplyPage();
        int getLikePage();
        int getReplyTotal();
        int getLikeTotal();
    }

    interface TopicDetailView{
        void requestDetailSuccess();
        void requestDetailFail();
        void deleteSucess();

    }

    /**
     * Loads the detail by topic id and the likes by topic and user id, writing the results into
     * the TopicDetailData it exposes.
     */
    interface TopicDetailActionPresenter extends BasePresenter{
        TopicDetailData getDetailView();
        void requestDetail(long topicId);
        void requestLikes(long topicId, int uid);
    }

    /**
     * Reports like and delete outcomes through onLikeResult and onDeleteResult. Each call passes a
     * success flag with the ids, and for likes the position, that the caller needs to update its
     * rows.
     */
    interface TopicDetailPresenter extends BasePresenter{
        TopicDetailData getDetailData();
        void onItemLike(final MyTopicDetailAdapter.ViewHolder vh,@NonNull final TopicContent content, int position);

        void onLikeResult(boolean success,final long lastReListId, final int position);
        void onDeleteResult(boolean success,final long lastReListId, final long uid);
    }

    /**
     * The reBind flag tells the list view whether to bind the list again after a request succeeds
     * or fails.
     */
    interface TopicListView {
        void requestListSuccess(boolean reBind);
        void requestListFail(boolean reBind);
        void refreshUi();
    }

    interface LoadingView {
        void showLoading();
        void hideLoading();
    }

    /**
     * Lets a presenter turn pull-to-refresh on or off and show or hide the load-more state.
     */
    interface LoadingToggleView {
        void setRefreshEnabled(boolean enabled);
        void setLoadingMore(boolean loading);
    }

    /**
     * Create flow: uploadTopicMedia sends a file with its content type, and submitTopic posts the
     * content for a target user, display type, activity id and source page.
     */
    interface TopicCreatePresenter extends BasePresenter {
        void submitTopic(final long toUserId, final int displayType, @NonNull TopicContent topicContent, int activity_id, final int from);
        void uploadTopicMedia(final String fileName, final int contentType);
        void addSubscription(Subscription subscription);
        void detachView();
    }
    interface TopicCreateView {
        void onCreateSuccess();
        void onContentLoaded(TopicContent topicContent);
        void onLimitLoaded(TopicLimitEntity limit);
        void onReplyLoaded(TopicReplyEntity reply);
        void onCreateFail();
    }

    /**
     * requestHotList takes a force flag and the last id, and reads from and writes to the
     * HotListView it exposes.
     */
    interface HotListPresenter extends BasePresenter {
        HotListView getHotListView();
        void requestHotList(boolean force, long lastId);
    }

    /**
     * Exposes the current hot list, a cache setter and the time of the last refresh for the
     * presenter to read.
     */
    interface HotListView {
        void setHotListCache(List<TopicHotListEntity> cache);
        List<TopicHotListEntity> getHotList();
        long getLastRefreshTime();
        void setHotList(List<TopicHotListEntity> hotList);
    }
}
