/*
 * Presenter that loads a recommendation list of topics, sends like, dislike, visit-count, popup
 * and VIP-ad requests, and passes each outcome to a TopicRecView2. Most network calls follow one
 * shape: the Observable switches to the Android main thread, a check method filters out failed or
 * empty responses and does the failure-side view work itself, a success method updates the store
 * or view in doOnNext, and a DefaultSubscriber with a log tag ends the chain. Every Subscription
 * goes into one CompositeSubscription, so clearSubscriptions cancels all pending work at once.
 * List entries and the page, position and selection counters live in a TopicRecStore, and the
 * simple getters and setters delegate straight to it.
 */
package com.ralmevia.queen.topic.presenter;

import com.alibaba.fastjson.JSON;
import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.audio.VoiceUrlUtils;
import com.ralmevia.queen.topic.TopicNetMannager;
import com.ralmevia.queen.topic.TopicContract.TopicRecModel;
import com.ralmevia.queen.topic.TopicContract.TopicRecPresenter;
import com.ralmevia.queen.topic.TopicContract.TopicRecView2;
import com.ralmevia.queen.topic.data.TopicRecStore;
import com.ralmevia.queen.topic.entity.TopicDislikeRspEntity;
import com.ralmevia.queen.topic.entity.TopicLikeRspEntity;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.ralmevia.queen.topic.entity.TopicRecListRspEntity;
import com.ralmevia.queen.topic.entity.TopicVisitCountEntity;
import com.ralmevia.queen.vip.entity.VipAdPopopEntity;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.meelivevideo.utilities.FastServerSelector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class TopicPresenterImpl implements TopicRecPresenter {
    /**
     * Robust hot-patch hook. Each method first passes its arguments and an index to PatchProxy.
     * When the result isSupported, patched code has already run, so the body is skipped and, for
     * methods with a return value, proxy.result is cast and returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds every Subscription this presenter starts, plus any passed to addSubscription. Clearing
     * it unsubscribes them all, which in requestRecMore also fires doOnUnsubscribe and resets
     * requesting.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set once in the constructor. setRefreshing, checkRecListResult, handleRecList and the first
     * failure branch of checkDislikeResponse test it for null before use.
     */
    private TopicRecView2 view = null;
    /**
     * Guards requestRecMore so only one list request runs at a time. It is cleared in
     * checkRecListResult and again when the request ends or is cancelled.
     */
    private boolean requesting = false;
    /**
     * Store for the accumulated recommendation list and for the page, last-position and
     * selected-index values. It is created here, so each presenter owns its own.
     */
    private TopicRecModel dataSource = new TopicRecStore();
    /**
     * Mirrors the last value passed to setRefreshing and is what isEmpty reports.
     */
    private boolean refreshing = false;

    public TopicPresenterImpl(TopicRecView2 view) {
        this.view = view;
    }

    @Override
    public boolean isEmpty() {
        // Returns the refreshing flag last stored by setRefreshing; the list in dataSource is not
        // consulted.
        return refreshing;
    }

    @Override
    public void setRefreshing(boolean refershing) {
        // Stores the flag before pushing it to the view, so isEmpty and the view's indicator
        // agree; with no view, only the field changes.
        if (!PatchProxy.proxy(new Object[]{new Boolean(refershing)}, this, changeQuickRedirect, false, 2564, new Class[]{Boolean.class}, Void.class).isSupported) {
            this.refreshing = refershing;
            if (this.view != null) {
                this.view.setRefreshing(refershing);
            }
        }
    }

    @Override
    public void requestRecMore(boolean refresh, long topic_id, int type) {
        if (!PatchProxy.proxy(new Object[]{new Boolean(refresh), new Long(topic_id), new Integer(type)}, this, changeQuickRedirect, false, 2565, new Class[]{Boolean.class, Long.class, Integer.class}, Void.class).isSupported) {
            // A second call made while a list request is in flight is dropped, not queued, so its
            // refresh and topic_id values are lost.
            if (requesting) {
                return;
            }
            requesting = true;
            Observable<RspQueenDefault<TopicRecListRspEntity>> observable;

            // type picks the endpoint: 1 loads the activity list for topic_id, 2 calls
            // getRecommendList with 1, and any other value (such as 0 or 3) calls it with 0.
            // topic_id is used only for type 1.
            if (type == 1) {
                observable = TopicNetMannager.getActivityRecList(topic_id);
            } else if (type == 2) {
                observable = TopicNetMannager.getRecommendList(1);
            } else {
                observable = TopicNetMannager.getRecommendList(0);
            }
            // The filter runs checkRecListResult for every response, which clears refreshing and
            // requesting, so only successful responses reach handleRecList. doOnUnsubscribe also
            // clears requesting when the chain is unsubscribed, including cancellation through
            // clearSubscriptions.
            Subscription subscription = observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(rqd -> checkRecListResult(rqd))
                    .doOnNext(rqd -> handleRecList(refresh, rqd))
                    .doOnUnsubscribe(() -> requesting = false)
                    .subscribe(new DefaultSubscriber<RspQueenDefault<TopicRecListRspEntity>>("requestRecommendList"));
            subscriptions.add(subscription);
        }
    }

    /**
     * Filter for the list chain. It resets the refresh indicator and the requesting guard before
     * judging the response. A failed response or a null result entity shows the empty view and
     * returns false, so handleRecList never receives it.
     */
    private Boolean checkRecListResult(RspQueenDefault<TopicRecListRspEntity> rqd) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rqd}, this, changeQuickRedirect, false, 2594, new Class[]{RspQueenDefault.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        setRefreshing(false);
        requesting = false;

        if (!rqd.isSuccess() || rqd.getResultEntity() == null) {
            if (view != null) {
                view.showEmpty();
            }
            return false;
        }
        return true;
    }

    private void handleRecList(boolean refresh, RspQueenDefault<TopicRecListRspEntity> rqd) {
        // Runs only for responses checkRecListResult passed, so getResultEntity is non-null here.
        // Nothing happens without a view, and a null entity.data leaves the store untouched.
        if (!PatchProxy.proxy(new Object[]{new Boolean(refresh), rqd}, this, changeQuickRedirect, false, 2593, new Class[]{Boolean.class, RspQueenDefault.class}, Void.class).isSupported && view != null) {
            TopicRecListRspEntity entity = rqd.getResultEntity();
            if (entity.data != null) {
                if (entity.data.list != null) {
                    // The preload array is sized to the whole list and indexed by position. A null
                    // item, or one without topic_info or content_v2, leaves a null slot; for
                    // example, a 3-item list whose middle item lacks content_v2 yields [url0,
                    // null, url2].
                    String[] preloadList = new String[entity.data.list.size()];
                    for (int i = 0; i < entity.data.list.size(); i++) {
                        TopicRecEntity itemEntity = entity.data.list.get(i);
                        if (itemEntity != null && itemEntity.topic_info != null && itemEntity.topic_info.content_v2 != null) {
                            preloadList[i] = VoiceUrlUtils.getFullUrl(itemEntity.topic_info.content_v2.voice_url);
                        }
                    }
                    // All collected voice URLs go to FastServerSelector in one call, before the
                    // list reaches the view.
                    FastServerSelector.getInstance().preloadLiveStream(preloadList);
                    Logger.logcat("requestRecommendList" + entity.data.list.size());
                }
                // Copies the current entries before addRecList changes the store, so the view gets
                // the list both before and after this page. If entity.data.list is null, the
                // preload step is skipped but null is still passed to addRecList.
                List<TopicRecEntity> oldList = new ArrayList<>();
                oldList.addAll(dataSource.getRecList());
                boolean hasMore = dataSource.addRecList(entity.data.list);
                // hasMore comes from addRecList, and refresh from requestRecMore is passed to the
                // view unchanged.
                view.showRecList(oldList, dataSource.getRecList(), hasMore, refresh);
            }
        }
    }

    @Override
    public void sendLike(long topic_id, int page, int position, int section) {
        if (!PatchProxy.proxy(new Object[]{new Long(topic_id), new Integer(page), new Integer(position), new Integer(section)}, this, changeQuickRedirect, false, 2566, new Class[]{Long.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            // Turns off refreshing first, then sends TopicNetMannager.dislikeTopic with topic_id,
            // page, position and section. Failures go through checkDislikeResponse and successes
            // through onDislikeSuccess.
            setRefreshing(false);
            Subscription subscription = TopicNetMannager
                    .dislikeTopic(topic_id, page, position, section)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(rqd -> checkDislikeResponse(rqd))
                    .doOnNext(rqd -> onDislikeSuccess(rqd))
                    .subscribe(new DefaultSubscriber<RspQueenDefault<TopicDislikeRspEntity>>("disLike"));
            subscriptions.add(subscription);
        }
    }

    private Boolean checkDislikeResponse(RspQueenDefault<TopicDislikeRspEntity> rqd) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rqd}, this, changeQuickRedirect, false, 2592, new Class[]{RspQueenDefault.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // On failure the server message is toasted and the view is switched to loading. The raw
        // body is then parsed again as TopicDislikeRspEntity, because the result entity may be
        // null here. When the error code is 541 and parsing gives data, its oper_action still
        // reaches view.onActionResult.
        if (!rqd.isSuccess() || rqd.getResultEntity() == null) {
            ToastUtils.showToast(rqd.getErrorMessage());
            if (view != null) {
                view.showLoading();
            }
            TopicDislikeRspEntity dislikeEntity = JSON.parseObject(rqd.getRawResult(), TopicDislikeRspEntity.class);
            if (rqd.getErrorCode() == 541 && dislikeEntity != null
                    && dislikeEntity.data != null) {
                view.onActionResult(dislikeEntity.data.oper_action);
            }
            return false;
        }

        return true;
    }

    private void onDislikeSuccess(RspQueenDefault<TopicDislikeRspEntity> rqd) {
        if (!PatchProxy.proxy(new Object[]{rqd}, this, changeQuickRedirect, false, 2591, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            TopicDislikeRspEntity dislikeEntity = rqd.getResultEntity();
            // Called only after checkDislikeResponse returned true, so the result entity is
            // non-null; its data field is passed on as is.
            view.onDislikeSuccess(dislikeEntity.data);
        }
    }

    @Override
    public void likeTopic(final TopicRecEntity entity, int oldPosition, int likeStatus) {
        if (!PatchProxy.proxy(new Object[]{entity, new Integer(oldPosition), new Integer(likeStatus)}, this, changeQuickRedirect, false, 2567, new Class[]{TopicRecEntity.class, Integer.class, Integer.class}, Void.class).isSupported) {
            // Does nothing when the entity lacks topic_info or user_info, since the request needs
            // both topic_id and uid.
            if (entity != null && entity.topic_info != null && entity.user_info != null) {
                Subscription subscription = TopicNetMannager
                        .likeTopic(entity.topic_info.topic_id, entity.user_info.uid, likeStatus)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(rqd -> checkLikeResponse(entity, oldPosition, rqd))
                        .doOnNext(rqd -> onLikeSuccess(oldPosition, entity, rqd))
                        .subscribe(new DefaultSubscriber<RspQueenDefault<TopicLikeRspEntity>>("Like"));
                subscriptions.add(subscription);
            }
        }
    }

    private Boolean checkLikeResponse(TopicRecEntity entity, int oldPosition, RspQueenDefault<TopicLikeRspEntity> rqd) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{entity, new Integer(oldPosition), rqd}, this, changeQuickRedirect, false, 2590, new Class[]{TopicRecEntity.class, Integer.class, RspQueenDefault.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // On failure, the error code, message, the entity's user_info and oldPosition go to
        // onFollowChanged. Success continues to onLikeSuccess.
        if (!rqd.isSuccess() || rqd.getResultEntity() == null) {
            setRefreshing(false);
            view.onFollowChanged(rqd.getErrorCode(), rqd.getErrorMessage(), entity.user_info, oldPosition);
            return false;
        }
        return true;
    }

    private void onLikeSuccess(int oldPosition, final TopicRecEntity entity, RspQueenDefault<TopicLikeRspEntity> rqd) {
        if (!PatchProxy.proxy(new Object[]{new Integer(oldPosition), entity, rqd}, this, changeQuickRedirect, false, 2589, new Class[]{Integer.class, TopicRecEntity.class, RspQueenDefault.class}, Void.class).isSupported) {
            TopicLikeRspEntity data = rqd.getResultEntity();
            // The original entity and oldPosition are returned to the view together with the
            // server's data.
            view.onLikeSuccess(oldPosition, entity, data.data);
        }
    }

    @Override
    public void reportTopic(final TopicRecEntity entity, int type, int position) {
        if (!PatchProxy.proxy(new Object[]{entity, new Integer(type), new Integer(position)}, this, changeQuickRedirect, false, 2568, new Class[]{TopicRecEntity.class, Integer.class, Integer.class}, Void.class).isSupported) {
            // Requests a visit count. entity, type and position are not sent; they are carried
            // through to view.onRecUpdated on both the success and the failure path.
            Subscription subscription = TopicNetMannager
                    .getVisitCount()
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(rqd -> checkVisitCountResponse(entity, type, position, rqd))
                    .doOnNext(rqd -> onVisitCountSuccess(entity, type, position, rqd))
                    .subscribe(new DefaultSubscriber<RspQueenDefault<TopicVisitCountEntity>>("requestVisitCounut"));
            subscriptions.add(subscription);
        }
    }

    private Boolean checkVisitCountResponse(TopicRecEntity entity, int type, int position, RspQueenDefault<TopicVisitCountEntity> rqd) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{entity, new Integer(type), new Integer(position), rqd}, this, changeQuickRedirect, false, 2588, new Class[]{TopicRecEntity.class, Integer.class, Integer.class, RspQueenDefault.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Failure toasts the message, resets the rec page to 0 and still calls onRecUpdated, so
        // the view is updated whether or not a count arrived.
        if (!rqd.isSuccess() || rqd.getResultEntity() == null) {
            setRefreshing(false);
            ToastUtils.showToast(rqd.getErrorMessage());
            dataSource.setRecPage(0);
            view.onRecUpdated(entity, position, type);
            return false;
        }
        return true;
    }

    private void onVisitCountSuccess(TopicRecEntity entity, int type, int position, RspQueenDefault<TopicVisitCountEntity> rqd) {
        if (!PatchProxy.proxy(new Object[]{entity, new Integer(type), new Integer(position), rqd}, this, changeQuickRedirect, false, 2587, new Class[]{TopicRecEntity.class, Integer.class, Integer.class, RspQueenDefault.class}, Void.class).isSupported) {
            TopicVisitCountEntity visitCountEntity = rqd.getResultEntity();
            TopicVisitCountEntity.TopicVisitCount count = visitCountEntity.data;
            // The count becomes the rec page, and a missing data block falls back to 0, the same
            // as a failure. For example, data.count 5 sets rec page 5 before onRecUpdated runs.
            if (count != null) {
                dataSource.setRecPage(count.count);
            } else {
                dataSource.setRecPage(0);
            }
            view.onRecUpdated(entity, position, type);
        }
    }

    @Override
    public void requestRecPage(int recPage, int topicId) {
        if (!PatchProxy.proxy(new Object[]{new Integer(recPage), new Integer(topicId)}, this, changeQuickRedirect, false, 2569, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            // Asks for a popup using recPage and topicId. A failed or empty response is dropped
            // with no view call, and a success sends its data to showDislikeResult.
            Subscription subscription = TopicNetMannager.getPopup(recPage, topicId).observeOn(AndroidSchedulers.mainThread())
                    .filter(rqd -> checkTopicPopResponse(rqd))
                    .doOnNext(rqd -> onTopicPopSuccess(rqd))
                    .subscribe(new DefaultSubscriber<RspQueenDefault<TopicDislikeRspEntity>>("requestTopicPop"));
            subscriptions.add(subscription);
        }
    }

    /**
     * Static because it uses no instance state, so PatchProxy is called with a null target and the
     * static flag set to true.
     */
    private static Boolean checkTopicPopResponse(RspQueenDefault<TopicDislikeRspEntity> rqd) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rqd}, null, changeQuickRedirect, true, 2586, new Class[]{RspQueenDefault.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (!rqd.isSuccess() || rqd.getResultEntity() == null) {
            return false;
        }
        return true;
    }

    private void onTopicPopSuccess(RspQueenDefault<TopicDislikeRspEntity> rqd) {
        if (!PatchProxy.proxy(new Object[]{rqd}, this, changeQuickRedirect, false, 2585, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            TopicDislikeRspEntity dislikeEntity = rqd.getResultEntity();
            view.showDislikeResult(dislikeEntity.data);
        }
    }

    @Override // com.ralmevia.queen.topic.TopicRecPresenter
    public List<TopicRecEntity> getRecList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2570, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Returns whatever the store's getRecList returns, without copying it here.
        return dataSource.getRecList();
    }

    @Override // com.ralmevia.queen.topic.TopicRecPresenter
    public void dislikeTopic(TopicRecEntity topicRecEntity, int position) {
        if (!PatchProxy.proxy(new Object[]{topicRecEntity, new Integer(position)}, this, changeQuickRedirect, false, 2571, new Class[]{TopicRecEntity.class, Integer.class}, Void.class).isSupported) {
            // Only updates the stored item at position; no network request is made.
            dataSource.updateRecItem(topicRecEntity, position);
        }
    }

    @Override // com.ralmevia.queen.topic.TopicRecPresenter
    public void setRecPage(int page) {
        if (!PatchProxy.proxy(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 2572, new Class[]{Integer.class}, Void.class).isSupported) {
            // Delegates to the store's setRecPageCount, while getPage reads getRecPage.
            dataSource.setRecPageCount(page);
        }
    }

    @Override // com.ralmevia.queen.topic.TopicRecPresenter
    public int getPage() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2573, new Class[0], Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        return dataSource.getRecPage();
    }

    @Override // com.ralmevia.queen.topic.TopicRecPresenter
    public void requestRec(int topicId) {
        if (!PatchProxy.proxy(new Object[]{new Integer(topicId)}, this, changeQuickRedirect, false, 2574, new Class[]{Integer.class}, Void.class).isSupported) {
            // Stores topicId through the same setRecPage that onVisitCountSuccess uses, and
            // getPage reads it back through getRecPage.
            dataSource.setRecPage(topicId);
        }
    }

    @Override // com.ralmevia.queen.topic.TopicRecPresenter
    public void setRecCount(int pageCount) {
        if (!PatchProxy.proxy(new Object[]{new Integer(pageCount)}, this, changeQuickRedirect, false, 2575, new Class[]{Integer.class}, Void.class).isSupported) {
            // pageCount is stored as the store's last position, which getLastPosition returns.
            dataSource.setLastPosition(pageCount);
        }
    }

    @Override // com.ralmevia.queen.topic.TopicRecPresenter
    public int getLastPosition() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2576, new Class[0], Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        return dataSource.getLastPosition();
    }

    @Override // com.ralmevia.queen.topic.TopicRecPresenter
    public void requestRecDetail(long topicId) {
        if (!PatchProxy.proxy(new Object[]{new Long(topicId)}, this, changeQuickRedirect, false, 2577, new Class[]{Long.class}, Void.class).isSupported) {
            // Subscribes to the store's requestLike with no scheduler switch and no response
            // check. The subscription is still tracked, so clearSubscriptions can cancel it.
            Subscription subscription = dataSource.requestLike(topicId).subscribe(new DefaultSubscriber("requestTestEntrance"));
            subscriptions.add(subscription);
        }
    }

    @Override // com.ralmevia.queen.topic.TopicRecPresenter
    public void setPage(int topicId) {
        if (!PatchProxy.proxy(new Object[]{new Integer(topicId)}, this, changeQuickRedirect, false, 2578, new Class[]{Integer.class}, Void.class).isSupported) {
            // topicId is stored as the selected index, which getCount returns.
            dataSource.setSelectedIndex(topicId);
        }
    }

    @Override // com.ralmevia.queen.topic.TopicRecPresenter
    public int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2579, new Class[0], Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        return dataSource.getSelectedIndex();
    }

    @Override // com.ralmevia.queen.topic.TopicRecPresenter
    public void refresh() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2580, new Class[0], Void.class).isSupported) {
            // Requests the VIP ad popup for the fixed key voice_like. A failed or empty response
            // is filtered out silently, and a success hands the entity to showVipAd.
            Subscription subscription = dataSource.requestVipAd("voice_like")
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(data -> checkVipAdResponse(data))
                    .doOnNext(data -> onVipAdSuccess(data))
                    .subscribe(new DefaultSubscriber<RspQueenData<VipAdPopopEntity>>("requestVipAdPop"));
            subscriptions.add(subscription);
        }
    }

    private static Boolean checkVipAdResponse(RspQueenData<VipAdPopopEntity> data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 2584, new Class[]{RspQueenData.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (!data.isSuccess() || data.getResultEntity() == null) {
            return false;
        }
        return true;
    }

    private void onVipAdSuccess(RspQueenData<VipAdPopopEntity> data) {
        if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 2583, new Class[]{RspQueenData.class}, Void.class).isSupported) {
            // Runs only after checkVipAdResponse confirmed a non-null result entity.
            view.showVipAd(data.getResultEntity());
        }
    }

    @Override // com.ralmevia.queen.topic.TopicRecPresenter
    public void addSubscription(Subscription subscription) {
        if (!PatchProxy.proxy(new Object[]{subscription}, this, changeQuickRedirect, false, 2581, new Class[]{Subscription.class}, Void.class).isSupported) {
            // Ties outside work to this presenter's lifetime, so clearSubscriptions cancels it
            // too.
            this.subscriptions.add(subscription);
        }
    }

    @Override // com.ralmevia.queen.topic.TopicRecPresenter
    public void clearSubscriptions() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2582, new Class[0], Void.class).isSupported) {
            // clear, unlike unsubscribe on a CompositeSubscription, leaves the composite usable,
            // so new requests can still be added afterwards.
            if (this.subscriptions != null) {
                this.subscriptions.clear();
            }
        }
    }
}
