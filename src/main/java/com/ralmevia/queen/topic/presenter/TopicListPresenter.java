/*
 * Loads the user's own topic list and deletes topics for a list screen, keeping results in a
 * TopicMylistStore. requestMylistMore fetches up to 10 topics for uid and drops failed responses
 * after notifying the view. It then stores the whole response and either replaces or appends the
 * topic list before calling requestListSuccess. requestMylist deletes a topic and, on success,
 * records the page passed in and asks the view to refresh. All requests are collected so release
 * can cancel them, and getMylistView returns the store.
 */
package com.ralmevia.queen.topic.presenter;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.topic.TopicNetMannager;
import com.ralmevia.queen.topic.TopicContract.TopicListView;
import com.ralmevia.queen.topic.TopicContract.TopicMylistPresenter;
import com.ralmevia.queen.topic.TopicContract.TopicMylistView;
import com.ralmevia.queen.topic.data.TopicMylistStore;
import com.ralmevia.queen.topic.entity.TopicMyListRspEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class TopicListPresenter implements TopicMylistPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private TopicListView view = null;
    /**
     * One store per presenter, so appended pages build up here between refreshes.
     */
    private TopicMylistView model = new TopicMylistStore();

    public TopicListPresenter(TopicListView view) {
        this.view = view;
    }

    @Override
    public void requestMylistMore(final boolean isRefresh, long uid) {
        // Only uid and a page size of 10 are sent with this request.
        Subscription subscription = TopicNetMannager
                .listMyTopics(uid, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault<TopicMyListRspEntity>, Boolean>() {
                    /**
                     * 网络结果解析器，对返回结果进行检查
                     */
                    @Override
                    public Boolean call(RspQueenDefault<TopicMyListRspEntity> rqd) {
                        // Unlike the like and reply chains, this check lets a null data object
                        // through; the null checks further down handle that case.
                        if (rqd.isSuccess() && rqd.getResultEntity() != null) {
                            return true;
                        } else {
                            //解析失败
                            if (view != null) {
                                // isRefresh lets the view tell a failed refresh from a failed
                                // load-more.
                                view.requestListFail(isRefresh);
                            }
                            ToastUtils.showToast("网络请求失败");
                            return false;
                        }
                    }
                })
                .doOnNext(new Action1<RspQueenDefault<TopicMyListRspEntity>>() {
                    /**
                     * 操作结果处理器，用于对解析成功的结果进行处理
                     */
                    @Override
                    public void call(RspQueenDefault<TopicMyListRspEntity> rqd) {
                        //服务端返回数据解析完成后，把解析好的结果保存到数据仓库中
                        if (view != null) {
                            // The whole data object is stored first, even when it is null; only
                            // the list handling below checks for null.
                            model.setMylist(rqd.getResultEntity().data);

                            // A refresh replaces the stored topics and a load-more appends the new
                            // page. When data is null neither branch runs, yet requestListSuccess
                            // is still called.
                            if (isRefresh && rqd.getResultEntity().data != null) {
                                model.setTopicList(rqd.getResultEntity().data.list);
                            } else if (rqd.getResultEntity().data != null){
                                model.appendTopicList(rqd.getResultEntity().data.list);
                            }

                            // Runs after the store is updated. Everything here sits inside the
                            // view check, so with no view the store is not written at all.
                            view.requestListSuccess(isRefresh);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("requestTopics"));
        subscriptions.add(subscription);
    }

    /**
     * 删除话题，成功后更新数据仓库并刷新界面
     */
    @Override
    public void requestMylist(long mylistid, final int page) {
        // Sends a delete request for mylistid; page is used only after the server confirms
        // success.
        Subscription subscription = TopicNetMannager
                .deleteTopic(mylistid)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault<BaseEntity>, Boolean>() {
                    @Override
                    public Boolean call(RspQueenDefault<BaseEntity> rqd) {
                        // On failure the server's error message is shown and the response is
                        // dropped, so the store and the view stay unchanged.
                        if (rqd.isSuccess() && rqd.getResultEntity() != null) {
                            return true;
                        } else {
                            if (rqd != null) {
                                ToastUtils.showToast(rqd.getErrorMessage());
                            }

                            return false;
                        }
                    }
                }).
                doOnNext(new Action1<RspQueenDefault<BaseEntity>>() {
                    @Override
                    public void call(RspQueenDefault<BaseEntity>  rqd) {
                        // Unlike the other callbacks in this file, the store is updated even when
                        // there is no view; only refreshUi needs one.
                        model.setMylistPage(page);

                        if (view != null) {
                            view.refreshUi();
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("delteTopic"));
        subscriptions.add(subscription);
    }

    @Override
    public TopicMylistView getMylistView() {
        return model;
    }

    @Override
    public void release() {
        if (subscriptions != null) {
            // clear() cancels every tracked request but keeps the container usable for later
            // requests.
            subscriptions.clear();
        }
    }
}
