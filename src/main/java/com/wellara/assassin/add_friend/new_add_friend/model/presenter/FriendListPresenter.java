package com.wellara.assassin.add_friend.new_add_friend.model.presenter;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.wellara.assassin.add_friend.new_add_friend.model.NewGroupCipherModel;
import com.wellara.assassin.add_friend.new_add_friend.model.contract.FriendListContract;
import com.wellara.assassin.add_friend.new_add_friend.model.param.NewGroupCipherParam;
import com.wellara.assassin.im.manager.FriendManager;
import com.wellara.assassin.im.manager.IMManager;
import com.wellara.assassin.im.model.FriendListModel;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Fills the add-friend list: the add options (type 1), the user's friends (type 2, when asked
 * for), the new friends' title (type 5) and the requests, or the empty row (type 4). No request of
 * the app's server lists friend requests, so the list shows none. It also makes friend ciphers.
 */
public class FriendListPresenter implements FriendListContract.FriendListResult {
    private final FriendListContract.FriendListListener view;
    private final List<ListItem> items;
    private final boolean withMyFriends;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private FriendListModel friends;

    /**
     * items is refilled in place, so the listener's adapter can read the same list. withMyFriends
     * adds the friends row.
     */
    public FriendListPresenter(FriendListContract.FriendListListener view, List<ListItem> items, boolean withMyFriends) {
        this.view = view;
        this.items = items;
        this.withMyFriends = withMyFriends;
    }

    @Override
    public void init() {
        // The listener gets the presenter first, then the data-updated call.
        view.setPresenter(this);
        view.onFriendDataUpdated(this);
    }

    @Override
    public void loadData() {
        // Only the friends need a request; the other rows are fixed.
        loadFriends();
    }

    @Override
    public void loadFriends() {
        subscriptions.add(IMManager.getInstance().getFriendList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<FriendListModel>>() {
                    @Override
                    public void call(HttpResponse<FriendListModel> rsp) {
                        if (rsp != null && rsp.isSuccess() && rsp.getData() != null) {
                            // On failure the last loaded friends stay, so a network error does not
                            // empty the list.
                            friends = rsp.getData();
                            // The shared friend cache is updated only on success.
                            FriendManager.getInstance().setFriends(friends.friendList);
                        }
                        // The rows are rebuilt after success and failure alike.
                        showItems();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error still rebuilds the rows, counting the last loaded friends, or 0
                        // before any load.
                        showItems();
                    }
                }));
    }

    @Override
    public void loadFriendList() {
        loadFriends();
    }

    @Override
    public void loadApplies() {
        // Sends no request; the rows are rebuilt from the friends already loaded.
        showItems();
    }

    private void showItems() {
        // Rebuilt from scratch each time, so repeated loads do not double the rows.
        items.clear();
        items.add(new ListItem(1, null));
        // No reply or no list counts as 0 friends.
        int count = friends == null || friends.friendList == null ? 0 : friends.friendList.size();
        // The friends row appears only when it was asked for and there is at least one friend. For
        // example, 3 friends give rows 1, 2, 5, 4, and no friends give 1, 5, 4.
        if (withMyFriends && count > 0) {
            items.add(new ListItem(2, friends));
        }
        items.add(new ListItem(5, null));
        items.add(new ListItem(4, null));
        // count is the number of friends even when the friends row is hidden.
        view.onFriendCountLoaded(count);
    }

    @Override
    public void loadCipher() {
        createCipher(0, "FRIEND_GROUP");
    }

    @Override
    public void createCipher(int type, String scene) {
        NewGroupCipherParam param = new NewGroupCipherParam();
        param.type = scene;
        param.liveid = "";
        // Failed replies and errors are dropped; the listener only hears about a cipher that
        // arrived.
        subscriptions.add(HttpWorkerWrapper.post(param, new HttpResponse<>(NewGroupCipherModel.class), (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<NewGroupCipherModel>>() {
                    @Override
                    public void call(HttpResponse<NewGroupCipherModel> rsp) {
                        if (rsp != null && rsp.isSuccess() && rsp.getData() != null) {
                            view.onCipherReceived(rsp.getData().cipher_code, rsp.getData().cipher_content);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }

    @Override
    public void destroy() {
        // Unsubscribes the pending requests; the presenter stays usable afterwards.
        subscriptions.clear();
    }
}
