package com.wellara.assassin.add_friend;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.new_add_friend.model.NewGroupCipherModel;
import com.wellara.assassin.add_friend.new_add_friend.model.param.NewGroupCipherParam;
import com.wellara.assassin.profile.model.UserProfileModel;
import com.wellara.assassin.profile.model.param.UserProfileParam;
import com.wellara.assassin.profile.presenter.param.UserProfilePlatformParam;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Finds a user by BOOM id or by phone, fills the add-friend list (the add options, then the
 * requests, or the empty row: no request of the app's server lists friend requests) and makes
 * friend ciphers.
 */
public class AddFriendPresenterImpl implements AddFriendContract.AddFriendPresenter {
    private final AddFriendContract.AddFriendView view;
    private final List<ListItem> items;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public AddFriendPresenterImpl(AddFriendContract.AddFriendView view) {
        // Without a list the presenter fills one of its own.
        this(view, new ArrayList<ListItem>());
    }

    /**
     * items is cleared and refilled in place, so a caller's adapter can hold the same list.
     */
    public AddFriendPresenterImpl(AddFriendContract.AddFriendView view, List<ListItem> items) {
        this.view = view;
        this.items = items;
    }

    @Override
    public void start() {
        refreshData();
    }

    @Override
    public void refreshData() {
        // Clearing first keeps repeated refreshes from doubling the rows.
        items.clear();
        // The list is always exactly two rows: type 1 holds the add options and type 4 is the
        // empty row.
        items.add(new ListItem(1, null));
        items.add(new ListItem(4, null));
        view.refreshList();
    }

    @Override
    public void refreshState() {
        // Only redraws the list; its contents are not rebuilt.
        view.refreshList();
    }

    @Override
    public void requestCipher(int type, String scene) {
        NewGroupCipherParam param = new NewGroupCipherParam();
        param.type = scene;
        param.liveid = "";
        // The subscription is kept so destroy() can drop the reply. Errors are ignored and the
        // view hears nothing.
        subscriptions.add(HttpWorkerWrapper.post(param, new HttpResponse<>(NewGroupCipherModel.class), (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<NewGroupCipherModel>>() {
                    @Override
                    public void call(HttpResponse<NewGroupCipherModel> rsp) {
                        // A failed or empty reply is dropped without a message.
                        if (rsp != null && rsp.isSuccess() && rsp.getData() != null) {
                            view.onCipherReceived(rsp.getData().cipher_code, rsp.getData().cipher_content);
                        }
                    }
                }, new IgnoreError()));
    }

    @Override
    public void addByBoomId(String boomId) {
        UserProfileParam param = new UserProfileParam();
        // The id is trimmed and must then be a decimal int, so " 12345 " becomes 12345. Text, an
        // empty string or a value beyond int range shows "user not found" and sends no request.
        try {
            param.uid = Integer.parseInt(boomId.trim());
        } catch (NumberFormatException e) {
            ToastUtils.show(AppContext.getString(R.string.add_friend_user_not_found));
            return;
        }
        findUser(HttpWorkerWrapper.get(param, new HttpResponse<>(UserProfileModel.class), (byte) 0));
    }

    @Override
    public void addByPhone(String phone, String code) {
        UserProfilePlatformParam param = new UserProfilePlatformParam();
        // The code goes as the platform and the phone as the open_id.
        param.platform = code;
        param.open_id = phone;
        findUser(HttpWorkerWrapper.get(param, new HttpResponse<>(UserProfileModel.class), (byte) 0));
    }

    /**
     * Shows the first user in the reply, or the not-found toast when the reply failed or lists
     * nobody. Network errors are swallowed.
     */
    private void findUser(Observable<HttpResponse<UserProfileModel>> request) {
        subscriptions.add(request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<UserProfileModel>>() {
                    @Override
                    public void call(HttpResponse<UserProfileModel> rsp) {
                        // A failed reply counts the same as no user found.
                        UserProfileModel model = rsp != null && rsp.isSuccess() ? rsp.getData() : null;
                        if (model == null || model.infos == null || model.infos.isEmpty()) {
                            ToastUtils.show(AppContext.getString(R.string.add_friend_user_not_found));
                            return;
                        }
                        // Only the first match is used.
                        UserModel user = model.infos.get(0);
                        // Compared by uid with the logged-in user.
                        view.onUserFound(user, user.uid == UserManager.getInstance().getUid());
                    }
                }, new IgnoreError()));
    }

    @Override
    public void destroy() {
        // clear() unsubscribes everything pending but leaves the container usable, so start() may
        // run again.
        subscriptions.clear();
    }

    /**
     * Does nothing, so a network failure neither crashes nor shows anything.
     */
    private static class IgnoreError implements Action1<Throwable> {
        @Override
        public void call(Throwable throwable) {
        }
    }
}
