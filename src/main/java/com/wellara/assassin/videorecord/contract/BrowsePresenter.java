package com.wellara.assassin.videorecord.contract;

import android.text.TextUtils;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.wellara.assassin.discovery.model.FeedInfo;
import com.wellara.assassin.discovery.model.FeedListInfo;
import com.wellara.assassin.im.manager.IMManager;
import com.wellara.assassin.profile.presenter.param.ProfileTheNewestParam;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import io.rong.imkit.BOOMConstant;
import io.rong.imlib.model.Conversation;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads a user's latest feeds, and sends a comment on a feed to its maker as an IM message. Views
 * and screenshots of a feed are not told to the server: no request of it takes them.
 */
public class BrowsePresenter implements BrowseContract.BrowsePresenterApi {
    private final BrowseContract.BrowseView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public BrowsePresenter(BrowseContract.BrowseView view) {
        this.view = view;
        // Comes last, so view and subscriptions are set before the view can call back.
        view.setPresenter(this);
    }

    @Override
    public void loadFeeds(long uid, int type) {
        ProfileTheNewestParam param = new ProfileTheNewestParam();
        param.id = (int) uid;
        param.type = String.valueOf(type);
        subscriptions.add(HttpWorkerWrapper.get(param, new HttpResponse<>(FeedListInfo.class), (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<FeedListInfo>>() {
                    @Override
                    public void call(HttpResponse<FeedListInfo> rsp) {
                        // A null, failed or empty answer, or an error, leaves the view untouched.
                        if (rsp != null && rsp.isSuccess() && rsp.getData() != null) {
                            view.onFeedsLoaded(rsp.getData().infos);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }

    @Override
    public void reportAction(String feedId, String action) {
    }

    @Override
    public void sendComment(FeedInfo feed, String message) {
        // Nothing is sent without a creator or for an empty message.
        if (feed == null || feed.creator == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The time is sent in whole seconds: 5123 ms becomes 5.
        IMManager.getInstance().sendTextMessage(Conversation.ConversationType.PRIVATE, String.valueOf(feed.creator.uid),
                message, BOOMConstant.TYPE_RECORD, feed.feed_id, null, BOOMConstant.MsgType.ASIM_MESSAGE_BOOM_COMMENT,
                null, System.currentTimeMillis() / 1000, BOOMConstant.VALIDITY_PERIOD);
    }

    @Override
    public void destroy() {
        // clear keeps the composite usable if feeds are loaded again.
        subscriptions.clear();
    }
}
