package com.wellara.assassin.topic.presenter;

import com.alibaba.fastjson.JSON;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.topic.data.TopicRecStore;
import com.wellara.assassin.topic.entity.TopicDislikeRspEntity;
import com.wellara.assassin.topic.entity.TopicLikeRspEntity;
import com.wellara.assassin.topic.entity.TopicRecEntity;
import com.wellara.assassin.topic.entity.TopicRecListRspEntity;
import com.wellara.assassin.topic.entity.TopicVisitCountEntity;
import com.wellara.assassin.topic.TopicContract;
import com.wellara.assassin.topic.TopicNetMannager;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the recommended topics of the card stack and sends its likes, dislikes and pops; every
 * answer reaches the view on the main thread.
 */
public class TopicRecPresenter implements TopicContract.TopicItemCallback {
    private final TopicContract.TopicView view;
    /**
     * Holds every request so detach can drop them all together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    // the feed, de-duplicated
    private final TopicRecStore store = new TopicRecStore();
    private int sourceType;
    private boolean loading;
    /**
     * Guards loadPage only. loading is separate and locks swiping.
     */
    private boolean requesting;
    private int remainingCount;
    private int leftCount;

    public TopicRecPresenter(TopicContract.TopicView view) {
        this.view = view;
    }

    @Override
    public List<TopicRecEntity> getTopicList() {
        return store.getRecList();
    }

    @Override
    public int isActivityDetail() {
        return sourceType;
    }

    @Override
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Source type 1 loads an activity's topics (categoryId is the activity), 2 the mood list and
     * any other the recommended list. One page request runs at a time.
     */
    @Override
    public void loadPage(boolean isRefresh, long categoryId, int sourceType) {
        // A call while a page is in flight is dropped, not queued, even with other arguments.
        if (requesting) {
            return;
        }
        requesting = true;
        Observable<RspQueenDefault<TopicRecListRspEntity>> observable;
        if (sourceType == 1) {
            observable = TopicNetMannager.getActivityRecTopicList(categoryId);
        } else {
            // Source 2 asks for the list with 1, any other source with 0.
            observable = TopicNetMannager.getRecTopicList(sourceType == 2 ? 1 : 0);
        }
        // requesting is also cleared on unsubscribe, so an error or detach does not leave loadPage
        // blocked for good.
        subscriptions.add(observable.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(rsp -> onPage(isRefresh, rsp))
                .doOnUnsubscribe(() -> requesting = false)
                .subscribe(new DefaultSubscriber<>("getRecTopicList")));
    }

    private void onPage(boolean isRefresh, RspQueenDefault<TopicRecListRspEntity> rsp) {
        // Cleared before the view runs, so the view can ask for the next page while handling this
        // one.
        requesting = false;
        setLoading(false);
        // A failed page empties the stack. A success without data changes nothing.
        if (!rsp.isSuccess() || rsp.getResultEntity() == null) {
            view.clearStack();
            return;
        }
        if (rsp.getResultEntity().data == null) {
            return;
        }
        // A copy made before the append, so the view gets the old list. The second argument is the
        // store's live list.
        List<TopicRecEntity> before = new ArrayList<>(store.getRecList());
        boolean noNewTopics = store.appendNewRecs(rsp.getResultEntity().data.list);
        view.onTopicsLoaded(before, store.getRecList(), noNewTopics, isRefresh);
    }

    @Override
    public void like(TopicRecEntity entity, int position, int source) {
        // An entry without topic or user sends nothing and leaves the lock as it is.
        if (entity == null || entity.topic_info == null || entity.user_info == null) {
            return;
        }
        subscriptions.add(TopicNetMannager.likeTopic(entity.topic_info.topic_id, entity.user_info.uid, source)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(rsp -> {
                    if (rsp.isSuccess() && rsp.getResultEntity() != null) {
                        view.onLikeSuccess(position, entity, rsp.getResultEntity().data);
                    } else {
                        // Only a failed like unlocks here; the position goes back through
                        // onStateChanged.
                        setLoading(false);
                        ToastUtils.showToast(rsp.getErrorMessage());
                        view.onStateChanged(position);
                    }
                })
                .subscribe(new DefaultSubscriber<>("likeTopic")));
    }

    /** A failed dislike shows the server's message; code 541 carries an operation to show. */
    @Override
    public void dislike(long topicId, int uid, int type, int source) {
        // Unlocks before the request is sent, not when it answers.
        setLoading(false);
        subscriptions.add(TopicNetMannager.dislikeTopic(topicId, uid, type, source)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(rsp -> {
                    if (rsp.isSuccess() && rsp.getResultEntity() != null) {
                        view.onDislikeSuccess(rsp.getResultEntity().data);
                        return;
                    }
                    ToastUtils.showToast(rsp.getErrorMessage());
                    view.refreshLoadState();
                    // Only code 541 is parsed from the raw body; any other failure just shows the
                    // message and refreshes.
                    TopicDislikeRspEntity failed = rsp.getErrorCode() == 541 ? JSON.parseObject(rsp.getRawResult(), TopicDislikeRspEntity.class) : null;
                    if (failed != null && failed.data != null) {
                        view.onOperAction(failed.data.oper_action);
                    }
                })
                .subscribe(new DefaultSubscriber<>("dislikeTopic")));
    }

    /** Asks how many topics are left for today (0 when it fails), then lets the view act. */
    @Override
    public void markAction(TopicRecEntity entity, int source, int action) {
        subscriptions.add(TopicNetMannager.getTopicVisitCount()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(rsp -> {
                    TopicVisitCountEntity result = rsp.getResultEntity();
                    if (!rsp.isSuccess() || result == null) {
                        ToastUtils.showToast(rsp.getErrorMessage());
                    }
                    // A failed count still reaches onItemAction, with the remaining count at 0.
                    // source and action fill the view's position and type.
                    remainingCount = result != null && result.data != null ? result.data.count : 0;
                    view.onItemAction(entity, source, action);
                })
                .subscribe(new DefaultSubscriber<>("getTopicVisitCount")));
    }

    @Override
    public void requestTopicPop(int type, int source) {
        // Failed or empty popups are filtered out without a word; the view only hears of a
        // success.
        subscriptions.add(TopicNetMannager.getTopicPopup(type, source)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(rsp -> rsp.isSuccess() && rsp.getResultEntity() != null)
                .doOnNext(rsp -> view.onPopInfo(rsp.getResultEntity().data))
                .subscribe(new DefaultSubscriber<>("getTopicPopup")));
    }

    /** Reports the diversion card as shown, so it is not served again. */
    @Override
    public void removeDiversionCard(long id) {
        // The answer is not read. The request still counts among those detach drops.
        subscriptions.add(TopicNetMannager.uploadDiversionExposure(id).subscribe(new DefaultSubscriber<>("uploadDiversionExposure")));
    }

    @Override
    public int getRemainingCount() {
        return remainingCount;
    }

    @Override
    public int getLeftCount() {
        return leftCount;
    }

    @Override
    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setLoading(boolean loading) {
        // Each change goes to the view, so swiping is locked exactly while loading is true.
        this.loading = loading;
        view.setLocked(loading);
    }

    @Override
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void detach() {
        // clear, unlike unsubscribe, leaves the composite usable, so requests made after detach
        // still run.
        subscriptions.clear();
    }
}
