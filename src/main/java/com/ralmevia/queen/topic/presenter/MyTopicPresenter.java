/*
 * Loads the like list and the reply list of one topic page by page, keeps them in a
 * TopicDetailStore, and plays a reply's voice clip. onLikeResult and onDeleteResult each build an
 * RxJava chain that moves to the main thread. Each chain drops a failed response after notifying
 * the view and showing a toast, then writes counts, paging flags and list items to the shared
 * store before telling the view. getDetailData hands that store to readers, and release cancels
 * pending requests and also calls release on the audio manager singleton.
 */
package com.ralmevia.queen.topic.presenter;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.audio.QueenAudioViewManager;
import com.ralmevia.queen.topic.TopicNetMannager;
import com.ralmevia.queen.topic.adapter.MyTopicDetailAdapter;
import com.ralmevia.queen.topic.TopicContract.LoadingToggleView;
import com.ralmevia.queen.topic.TopicContract.TopicDetailPresenter;
import com.ralmevia.queen.topic.TopicContract.TopicDetailData;
import com.ralmevia.queen.topic.data.TopicDetailStore;
import com.ralmevia.queen.topic.entity.TopicContent;
import com.ralmevia.queen.topic.entity.TopicDetailLikeRspEntity;
import com.ralmevia.queen.topic.entity.TopicDetailReplyRspEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * @description 话题动态
 */
public class MyTopicPresenter implements TopicDetailPresenter {

    /**
     * Collects both list requests so release can cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Shared by the like and reply chains, so both write into this one store.
     */
    private TopicDetailData model = new TopicDetailStore();
    /**
     * May be null; every callback checks it before touching the view or the store.
     */
    private LoadingToggleView view;

    public MyTopicPresenter(LoadingToggleView view) {
        this.view = view;
    }


    @Override
    public void onLikeResult(final boolean isRefresh, long topic_id, int page) {
        // Requests page number page of likes, with 20 items per page.
        Subscription subscription = TopicNetMannager
                .getLikeList(topic_id, page, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault<TopicDetailLikeRspEntity>, Boolean>() {
                    /**
                     * 网络结果解析器，对返回结果进行检查
                     */
                    @Override
                    public Boolean call(RspQueenDefault<TopicDetailLikeRspEntity> rqd) {
                        // All three checks must pass, so a missing data object also counts as
                        // failure; that lets doOnNext read data.all_count without its own null
                        // check.
                        if (rqd.isSuccess() && rqd.getResultEntity() != null && rqd.getResultEntity().data != null ) {
                            return true;
                        } else {
                            //解析失败
                            if (view != null) {
                                // Passes isRefresh so the view knows whether a refresh or a
                                // load-more has ended.
                                view.setLoadingMore(isRefresh);
                            }
                            ToastUtils.showToast("网络请求失败");
                            return false;
                        }
                    }
                })
                .doOnNext(new Action1<RspQueenDefault<TopicDetailLikeRspEntity>>() {
                    /**
                     * 操作结果处理器，用于对解析成功的结果进行处理
                     */
                    @Override
                    public void call(RspQueenDefault<TopicDetailLikeRspEntity> rqd) {
                        //服务端返回数据解析完成后，把解析好的结果保存到数据仓库中
                        if (view != null) {
                            // The count and last-page flag are stored before the list. All of
                            // these writes sit inside the view check, so with no view nothing is
                            // stored at all.
                            model.setLikeCount(rqd.getResultEntity().data.all_count);
                            model.setLikePage(rqd.getResultEntity().data.is_last_page);

                            // On refresh the fetched list replaces the stored one; otherwise, for
                            // example when page 2 arrives, its items are appended after page 1.
                            if (isRefresh && rqd.getResultEntity().data != null) {
                                model.setLikeList(rqd.getResultEntity().data.list);
                            } else if (rqd.getResultEntity().data != null){
                                model.appendLikeList(rqd.getResultEntity().data.list);
                            }

                            // Runs after the store is updated, so the view sees the new list.
                            view.setRefreshEnabled(isRefresh);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("requestMYTopicLike"));
        subscriptions.add(subscription);
    }

    /**
     * 请求回复列表
     */
    @Override
    public void onDeleteResult(final boolean isRefresh, long topic_id, long last_reply_id) {
        // Fetches up to 20 replies, with paging keyed by last_reply_id rather than by a page
        // number.
        Subscription subscription = TopicNetMannager
                .getReplyList(topic_id, last_reply_id, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault<TopicDetailReplyRspEntity>, Boolean>() {
                    /**
                     * 网络结果解析器，对返回结果进行检查
                     */
                    @Override
                    public Boolean call(RspQueenDefault<TopicDetailReplyRspEntity> rqd) {
                        // Same check as the like chain: the success flag, a result entity and a
                        // data object must all be present.
                        if (rqd.isSuccess() && rqd.getResultEntity() != null && rqd.getResultEntity().data != null ) {
                            return true;
                        } else {
                            //解析失败
                            if (view != null) {
                                view.setLoadingMore(isRefresh);
                            }
                            ToastUtils.showToast("网络请求失败");
                            return false;
                        }
                    }
                })
                .doOnNext(new Action1<RspQueenDefault<TopicDetailReplyRspEntity>>() {
                    /**
                     * 操作结果处理器，用于对解析成功的结果进行处理
                     */
                    @Override
                    public void call(RspQueenDefault<TopicDetailReplyRspEntity> rqd) {
                        //服务端返回数据解析完成后，把解析好的结果保存到数据仓库中
                        if (view != null) {
                            model.setLikePage(rqd.getResultEntity().data.all_count);
                            model.setLikeStatus(rqd.getResultEntity().data.is_last_page);

                            // A refresh replaces the reply list; a load-more appends to it.
                            if (isRefresh && rqd.getResultEntity().data != null) {
                                model.setReplyList(rqd.getResultEntity().data.list);
                            } else if (rqd.getResultEntity().data != null){
                                model.appendReplyList(rqd.getResultEntity().data.list);
                            }

                            view.setRefreshEnabled(isRefresh);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("requestMYTopicReply"));
        subscriptions.add(subscription);
    }

    /**
     * 播放条目的语音
     */
    @Override
    public void onItemLike(MyTopicDetailAdapter.ViewHolder holder, TopicContent item, int position) {
        // A null item is ignored, so nothing is played.
        if (item == null) {
            return;
        }

        // Hands the item's url and the holder's replyContent view to the audio manager singleton's
        // toPlayVoiceNormal.
        QueenAudioViewManager.getInstance().toPlayVoiceNormal(
                item.url,
                holder.replyContent);
    }

    @Override
    public TopicDetailData getDetailData() {
        return model;
    }

    @Override
    public void release() {
        // Cancels pending list requests, then calls release on the same audio manager singleton
        // that onItemLike uses.
        if (subscriptions != null) {
            subscriptions.clear();
        }
        QueenAudioViewManager.getInstance().release();
    }
}
