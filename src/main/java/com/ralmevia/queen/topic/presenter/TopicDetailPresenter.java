/*
 * Loads one topic's detail and deletes topics for a detail screen, keeping the detail in a
 * TopicDetailStore. requestLikes fetches the detail and reports success or failure to the view on
 * the main thread. requestDetail sends a delete request and tells the view only when the server
 * confirms it. Both chains are kept in one CompositeSubscription, which release clears before
 * calling release on the audio manager singleton; getDetailView exposes the store.
 */
package com.ralmevia.queen.topic.presenter;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.audio.QueenAudioViewManager;
import com.ralmevia.queen.topic.TopicNetMannager;
import com.ralmevia.queen.topic.TopicContract.TopicDetailActionPresenter;
import com.ralmevia.queen.topic.TopicContract.TopicDetailData;
import com.ralmevia.queen.topic.TopicContract.TopicDetailView;
import com.ralmevia.queen.topic.data.TopicDetailStore;
import com.ralmevia.queen.topic.entity.TopicDetailRspEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class TopicDetailPresenter implements TopicDetailActionPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Stays null if the constructor is given null; every callback then skips the view.
     */
    private TopicDetailView view = null;
    private TopicDetailData model = new TopicDetailStore();

    public TopicDetailPresenter(TopicDetailView view) {
        this.view = view;
    }


    /**
     * 请求话题详情
     */
    @Override
    public void requestLikes(long topid_id, final int like) {
        // This chain observes on the main thread and has no filter, so failures are handled
        // inside doOnNext.
        Subscription subscription = TopicNetMannager
                .getTopicDetail(topid_id, like)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<RspQueenDefault<TopicDetailRspEntity>>() {
                    /**
                     * 操作结果处理器，用于对解析成功的结果进行处理
                     */
                    @Override
                    public void call(RspQueenDefault<TopicDetailRspEntity> rqd) {
                        //服务端返回数据解析完成后，把解析好的结果保存到数据仓库中
                        if (view != null) {
                            // A false success flag and a missing result entity both lead to
                            // requestDetailFail, and the store keeps its previous detail. With a
                            // null view the response is not stored either.
                            if (!rqd.isSuccess
                                    || rqd.getResultEntity() == null) {
                                view.requestDetailFail();
                            } else {
                                // The detail is stored before requestDetailSuccess, so the view
                                // can read it from the store inside that callback.
                                model.setTopicDetail(rqd.getResultEntity().data);
                                view.requestDetailSuccess();
                            }
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("requestMYTopicDetail"));
        subscriptions.add(subscription);
    }

    /**
     * 删除话题
     */
    @Override
    public void requestDetail(long topic_id) {
        // Sends a delete request for topic_id; the response body is a plain BaseEntity.
        Subscription subscription = TopicNetMannager
                .deleteTopic(topic_id)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault<BaseEntity>, Boolean>() {
                    @Override
                    public Boolean call(RspQueenDefault<BaseEntity> rqd) {
                        // On a failed delete, the server's error message is shown as a toast and
                        // the response is dropped, so deleteSucess is not called.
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
                    public void call(RspQueenDefault<BaseEntity> rqd) {
                        if (view != null) {
                            // Reached only after the filter has accepted the response, that is,
                            // after the server reported success.
                            view.deleteSucess();
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("delteTopic"));
        // Tracked so release can cancel a delete that is still in flight.
        subscriptions.add(subscription);
    }

    @Override
    public TopicDetailData getDetailView() {
        return model;
    }

    @Override
    public void release() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
        // Runs after the pending requests are cancelled.
        QueenAudioViewManager.getInstance().release();
    }
}
