/*
 * Presenter for the recommendation feed that sends like actions, list requests, out-of-times and
 * integrity-guide lookups through MainNetManager. Each request is moved to the main thread, then
 * passed through a Func1 filter that drops null, failed or empty responses, with a toast, a reload
 * request to the view, or a log line. Each response that passes goes to the RecommendView in a
 * doOnNext step. Fetched lists accumulate in a RecommendStore, and a loading flag keeps list
 * requests from overlapping. All subscriptions share one CompositeSubscription, which
 * unsubscribeAll ends for good.
 */
package com.ralmevia.queen.presenter;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.contract.HomeContract;
import com.ralmevia.queen.entity.IntegrityGuideRspEntity;
import com.ralmevia.queen.entity.LikeActionEntity;
import com.ralmevia.queen.entity.OutOfTimesRepEntity;
import com.ralmevia.queen.entity.RecommendEntity;
import com.ralmevia.queen.entity.RecommendListEntity;
import com.ralmevia.queen.location.LocationManager2;
import com.ralmevia.queen.manager.MainNetManager;
import com.ralmevia.queen.model.RecommendStore;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class RecommendPresenter implements HomeContract.RecommendListView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Once unsubscribeAll has run, this composite stays unsubscribed. In RxJava any subscription
     * added afterwards is unsubscribed at once, so no new request from this presenter will deliver
     * results.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private HomeContract.RecommendView view = null;
    private int pageIndex = 0;
    /**
     * Set in showEmpty before the list request starts, and cleared in the list filter as soon as a
     * response arrives, whatever its outcome.
     */
    private boolean loading = false;
    /**
     * Owns the accumulated recommendations. Both showRecommends and getRecommendList read from it.
     */
    private RecommendStore recommendModel;

    public RecommendPresenter(HomeContract.RecommendView view) {
        recommendModel = new RecommendStore();
        this.view = view;
    }

    @Override
    public void showMatchResult(final String uid, final int action, final UserInfoEntity userInfo) {
        // The int action is boxed to an Integer so it fits the Object[] argument array of the
        // patch guard, which every method here repeats with its own id.
        if (PatchProxy.proxy(new Object[]{uid, new Integer(action), userInfo}, this, changeQuickRedirect, false, 1855, new Class[]{String.class, Integer.class, UserInfoEntity.class}, Void.class).isSupported) {
            return;
        }
        // Sends the like action for uid. The final parameters are captured by the anonymous filter
        // and action below.
        Subscription subscription = MainNetManager.sendLikeAction(uid, action)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault<LikeActionEntity>, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public Boolean call(RspQueenDefault<LikeActionEntity> rspQueenDefault) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 1840, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        // Any null, unsuccessful or empty reply shows a network-failure toast and
                        // stops here, so doOnNext always sees a non-null entity.
                        if (rspQueenDefault == null || !rspQueenDefault.isSuccess() || rspQueenDefault.getResultEntity() == null) {
                            ToastUtils.showToast("网络请求失败");
                            return false;
                        }
                        return true;
                    }
                })
                .doOnNext(new Action1<RspQueenDefault<LikeActionEntity>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(RspQueenDefault<LikeActionEntity> rspQueenDefault) {
                        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 1836, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                            return;
                        }
                        if (view != null) {
                            // The view receives the result entity together with the action and
                            // userInfo from the original call.
                            view.showLikeAction(rspQueenDefault.getResultEntity(), action, userInfo);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("like_dislike"));
        subscriptions.add(subscription);
    }

    @Override
    public void showEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1856, new Class[0], Void.class).isSupported) {
            return;
        }
        // Only one recommend request at a time
        if (loading) {
            return;
        }
        loading = true;
        // Longitude is passed before latitude, both read from LocationManager2 at call time.
        Subscription subscription = MainNetManager.getRecommendList(LocationManager2.getInstance().getLongitude(), LocationManager2.getInstance().getLatitude())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault<RecommendListEntity>, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(RspQueenDefault<RecommendListEntity> rspQueenDefault) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 1841, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        // The flag is reset before the validity check, so a failed response also
                        // frees the guard for the reload the view may start.
                        loading = false;
                        if (rspQueenDefault == null || !rspQueenDefault.isSuccess() || rspQueenDefault.getResultEntity() == null) {
                            if (view != null) {
                                // On failure, the view is asked to load recommendations again
                                // instead of receiving a list.
                                view.loadRecommend();
                            }
                            return false;
                        }
                        return true;
                    }
                })
                .doOnNext(new Action1<RspQueenDefault<RecommendListEntity>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(RspQueenDefault<RecommendListEntity> rspQueenDefault) {
                        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 1837, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                            return;
                        }
                        if (view != null) {
                            RecommendListEntity recommend = rspQueenDefault.getResultEntity();
                            // The new page is merged into the store, and the returned flag tells
                            // the view whether to redraw everything. The view always gets the
                            // whole accumulated list, not just the new page.
                            boolean refreshAll = recommendModel.addRecommendList(recommend);
                            view.showRecommends(recommendModel.getRecommendations(), refreshAll);
                        }
                    }
                }).subscribe(new DefaultSubscriber(""));
        subscriptions.add(subscription);
    }

    @Override
    public void removeItem(final int action) {
        if (PatchProxy.proxy(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 1857, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Looks up the out-of-times data for the given action. Failures are only logged, and
        // success hands the entity's data and the same action to showOutOfTimes.
        Subscription subscription = MainNetManager.getOutOfTimes(action)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault<OutOfTimesRepEntity>, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(RspQueenDefault<OutOfTimesRepEntity> rspQueenDefault) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 1842, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        if (rspQueenDefault == null || !rspQueenDefault.isSuccess() || rspQueenDefault.getResultEntity() == null) {
                            Logger.info("requestOutOfTimes_fail");
                            return false;
                        }
                        return true;
                    }
                })
                .doOnNext(new Action1<RspQueenDefault<OutOfTimesRepEntity>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(RspQueenDefault<OutOfTimesRepEntity> rspQueenDefault) {
                        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 1839, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                            return;
                        }
                        if (view != null) {
                            Logger.info("requestOutOfTimes_success");
                            // The entity is non-null here because the filter above rejects empty
                            // results.
                            view.showOutOfTimes(rspQueenDefault.getResultEntity().data, action);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("requestOutOfTimes"));
        subscriptions.add(subscription);
    }

    @Override
    public void removeAt(final int action) {
        if (PatchProxy.proxy(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 1858, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Same pattern as removeItem, but for the integrity guide: failures are logged and
        // dropped, and success passes data and action to showIntegrityGuide.
        Subscription subscription = MainNetManager.getIntegrityGuide(action)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault<IntegrityGuideRspEntity>, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(RspQueenDefault<IntegrityGuideRspEntity> rspQueenDefault) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 1843, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        if (rspQueenDefault == null || !rspQueenDefault.isSuccess() || rspQueenDefault.getResultEntity() == null) {
                            Logger.info("requestIntegrityGuide_fail");
                            return false;
                        }
                        return true;
                    }
                })
                .doOnNext(new Action1<RspQueenDefault<IntegrityGuideRspEntity>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(RspQueenDefault<IntegrityGuideRspEntity> rspQueenDefault) {
                        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 1838, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                            return;
                        }
                        if (view != null) {
                            view.showIntegrityGuide(rspQueenDefault.getResultEntity().data, action);
                            Logger.info("requestIntegrityGuide_success");
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("requestIntegrityGuide"));
        subscriptions.add(subscription);
    }

    @Override
    public List<RecommendEntity> getRecommendList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1859, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Reads straight from the store, so the result reflects every list merged by showEmpty so
        // far.
        return recommendModel.getRecommendations();
    }

    @Override
    public void unsubscribeAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1860, new Class[0], Void.class).isSupported) {
            return;
        }
        // The isUnsubscribed check makes repeated calls harmless. Because unsubscribe() is final
        // for a CompositeSubscription, it ends the presenter's ability to run further requests.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
