package com.wellara.assassin.add_friend.new_add_friend.model.presenter;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.add_friend.model.api.AddFriendApi;
import com.wellara.assassin.add_friend.new_add_friend.model.contract.AddFriendContract;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Sends a friend request with its message.
 */
public class AddFriendPresenter implements AddFriendContract.AddFriendPresenterContract {
    /**
     * The source value sent with every request made here.
     */
    private static final int SOURCE_MAP = 2;

    private final AddFriendContract.AddFriendView view;

    public AddFriendPresenter(AddFriendContract.AddFriendView view) {
        this.view = view;
    }

    @Override
    public void addFriend(int uid, String msg) {
        // The subscription is not kept, so a late reply still reaches the view after it closes.
        AddFriendApi.applyFriend(uid, msg, SOURCE_MAP)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<BaseModel>>() {
                    @Override
                    public void call(HttpResponse<BaseModel> rsp) {
                        if (rsp != null && rsp.isSuccess()) {
                            view.onAddFriendSuccess();
                        } else if (rsp != null) {
                            ToastUtils.show(rsp.getErrorMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network error shows the exception's message.
                        ToastUtils.show(throwable.getMessage());
                    }
                });
    }
}
