/*
 * Fetches pages of hot topics from the network, keeps successful results in a TopicHotListStore
 * and updates the loading view. requestHotList builds an RxJava chain that moves to the main
 * thread, drops responses that fail the success check, and then writes the data to the store.
 * getHotListView returns that same store to readers, and release cancels every request still
 * running.
 */
package com.ralmevia.queen.topic.presenter;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.topic.TopicNetMannager;
import com.ralmevia.queen.topic.TopicContract.HotListPresenter;
import com.ralmevia.queen.topic.TopicContract.HotListView;
import com.ralmevia.queen.topic.TopicContract.LoadingView;
import com.ralmevia.queen.topic.data.TopicHotListStore;
import com.ralmevia.queen.topic.entity.hot.TopicHotListRspEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * @description  热门话题界面
 */
public class HotTopicPresenter implements HotListPresenter {

    /**
     * Holds each request's Subscription so release can cancel them together; clear() leaves the
     * container usable, so requests can still be made after release.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Created once per presenter, so every page fetched is written into the one store that
     * getHotListView returns.
     */
    private HotListView model = new TopicHotListStore();
    private LoadingView view;


    public HotTopicPresenter(LoadingView view) {
        this.view = view;
    }

    /**
     * 请求热门动态
     */
    @Override
    public void requestHotList(final boolean isRefresh, long max_time) {
        // Asks for 20 items before max_time, with a fixed third argument of 3; filter and doOnNext
        // run after observeOn, so they run on the main thread and can touch the view.
        Subscription subscription = TopicNetMannager
                .getHotTopicList(max_time, 20, 3)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault<TopicHotListRspEntity>, Boolean>() {
                    /**
                     * 网络结果解析器，对返回结果进行检查
                     */
                    @Override
                    public Boolean call(RspQueenDefault<TopicHotListRspEntity> rqd) {
                        // The non-short-circuit & evaluates both sides; a false result drops the
                        // response, so doOnNext never runs for it and only hideLoading is called.
                        if (rqd.isSuccess() & rqd.getResultEntity() != null) {
                            return true;
                        } else {
                            //解析失败
                            if (view != null) {
                                view.hideLoading();
                            }
                            return false;
                        }
                    }
                })
                .doOnNext(new Action1<RspQueenDefault<TopicHotListRspEntity>>() {
                    /**
                     * 操作结果处理器，用于对解析成功的结果进行处理
                     */
                    @Override
                    public void call(RspQueenDefault<TopicHotListRspEntity> rqd) {
                        //服务端返回数据解析完成后，把解析好的结果保存到数据仓库中
                        if (!isRefresh) {
                            // A load-more call (isRefresh false) goes to setHotListCache, while a
                            // refresh goes to setHotList.
                            model.setHotListCache(rqd.getResultEntity().data);
                        } else {
                            model.setHotList(rqd.getResultEntity().data);
                        }

                        if (view != null) {
                            view.showLoading();
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("requestHotTopic"));
        // Kept so release can cancel the request if the screen goes away before the response
        // arrives.
        subscriptions.add(subscription);
    }


    @Override
    public HotListView getHotListView() {
        return model;
    }

    @Override
    public void release() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }
}
