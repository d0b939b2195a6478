package com.wellara.assassin.im.manager;

import com.wellara.assassin.im.callback.ChatCallbacks;
import com.wellara.assassin.im.model.FriendItem;
import com.wellara.assassin.im.model.FriendListModel;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The current user's friends, kept in memory by uid and filled from the friend list request.
 */
public class FriendManager {
    private static final FriendManager INSTANCE = new FriendManager();

    /**
     * A LinkedHashMap keeps the server's order, so getFriendList returns friends in the order they
     * were loaded.
     */
    private final Map<String, FriendItem> friends = new LinkedHashMap<>();

    public static FriendManager getInstance() {
        return INSTANCE;
    }

    public synchronized FriendItem getFriend(String uid) {
        return friends.get(uid);
    }

    public synchronized boolean isFriend(String uid) {
        return friends.containsKey(uid);
    }

    public synchronized void remove(String uid) {
        friends.remove(uid);
    }

    public synchronized void setRemark(String uid, String remark) {
        FriendItem item = friends.get(uid);
        if (item != null) {
            item.setRemark(remark);
        }
    }

    public synchronized List<FriendItem> getFriendList() {
        // A copy, so callers can iterate it while the cache changes.
        return new ArrayList<>(friends.values());
    }

    /**
     * Replaces the cached friends with the given list.
     */
    public synchronized void setFriends(List<FriendListModel.FriendTempModel> list) {
        // Clearing first means a null list empties the cache rather than keeping stale friends.
        friends.clear();
        if (list == null) {
            return;
        }
        for (FriendListModel.FriendTempModel model : list) {
            // Entries without a user are skipped, so every cached item has a user.
            if (model == null || model.user_info == null) {
                continue;
            }
            FriendItem item = new FriendItem(model.user_info);
            item.setRemark(model.remark_name);
            // Keyed by the uid as text. A repeated uid keeps the later entry's item at the first
            // entry's position.
            friends.put(String.valueOf(model.user_info.uid), item);
        }
    }

    /**
     * Loads the friend list from the server into the cache; the callback gets true when it was
     * loaded.
     */
    public void syncFriendList(final ChatCallbacks.IMCallback<Boolean> callback) {
        // The answer is handled on the main thread; setFriends is synchronized against readers on
        // other threads.
        IMManager.getInstance().getFriendList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<FriendListModel>>() {
                    @Override
                    public void call(HttpResponse<FriendListModel> response) {
                        // On any failure the cache is left as it was.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            setFriends(response.getData().friendList);
                            if (callback != null) {
                                callback.onSuccess(true);
                            }
                        } else if (callback != null) {
                            // The error message may be null.
                            callback.onError(response == null ? null : response.getErrorMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable.getMessage());
                        }
                    }
                });
    }
}
