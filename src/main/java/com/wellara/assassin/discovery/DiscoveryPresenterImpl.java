package com.wellara.assassin.discovery;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.wellara.assassin.discovery.model.FeedInfo;
import com.wellara.assassin.discovery.model.FeedListInfo;
import com.wellara.assassin.discovery.model.param.ReqFriendListFeedsParam;
import com.wellara.assassin.discovery.model.param.ReqSquareListFeedsParam;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * Fills the discovery list: the friends' feeds as one row (type 1), then the square's title
 * (type 2) and its feeds two by two (type 3), or the empty row (type 4). The count of unread
 * system notices goes to the view's badge.
 */
public class DiscoveryPresenterImpl implements DiscoveryContract.DiscoveryEvent {
    private final DiscoveryContract.DiscoveryView view;
    private final List<ListItem> items;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public DiscoveryPresenterImpl(DiscoveryContract.DiscoveryView view, List<ListItem> items) {
        this.view = view;
        this.items = items;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadFeeds();
    }

    @Override
    public void loadFeeds() {
        Observable<HttpResponse<FeedListInfo>> friends = HttpWorkerWrapper.get(new ReqFriendListFeedsParam(),
                new HttpResponse<>(FeedListInfo.class), (byte) 0);
        Observable<HttpResponse<FeedListInfo>> square = HttpWorkerWrapper.get(new ReqSquareListFeedsParam(),
                new HttpResponse<>(FeedListInfo.class), (byte) 0);
        subscriptions.add(Observable.zip(friends, square, new Func2<HttpResponse<FeedListInfo>, HttpResponse<FeedListInfo>, Boolean>() {
            @Override
            public Boolean call(HttpResponse<FeedListInfo> friendRsp, HttpResponse<FeedListInfo> squareRsp) {
                items.clear();
                items.add(new ListItem(1, dataOf(friendRsp)));
                FeedListInfo squareFeeds = dataOf(squareRsp);
                if (squareFeeds.infos == null || squareFeeds.infos.isEmpty()) {
                    items.add(new ListItem(4, null));
                } else {
                    items.add(new ListItem(2, null));
                    for (FeedInfo feed : squareFeeds.infos) {
                        items.add(new ListItem(3, feed));
                    }
                }
                return true;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean loaded) {
                view.onDataLoaded();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.onDataLoaded();
            }
        }));
    }

    private static FeedListInfo dataOf(HttpResponse<FeedListInfo> rsp) {
        if (rsp != null && rsp.isSuccess() && rsp.getData() != null) {
            return rsp.getData();
        }
        return new FeedListInfo(null);
    }

    @Override
    public void loadUnreadCount() {
        loadFriendRequests();
    }

    /**
     * Friend notices come as system conversations; their unread messages are counted.
     */
    @Override
    public void loadFriendRequests() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                int unread = 0;
                for (Conversation conversation : conversations) {
                    unread += conversation.getUnreadMessageCount();
                }
                view.setUnreadCount(unread);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.SYSTEM);
    }

    @Override
    public void release() {
        subscriptions.clear();
    }
}
