package com.wellara.assassin.im.presenter;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.add_friend.model.api.AddFriendApi;
import com.wellara.assassin.im.contract.FriendContract;
import com.wellara.assassin.im.manager.BlockNetManager;
import com.wellara.assassin.im.manager.IMManager;
import com.wellara.assassin.map.contract.model.FriendSearchModel;
import com.wellara.assassin.map.contract.param.UserSearchParams;
import com.wellara.assassin.profile.model.GetBoomIDStrModel;
import com.wellara.assassin.profile.presenter.param.GetBoomIDStrParam;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The requests of the relation dialog: friend request, remark, location, unfriending, blacklist
 * and the invite link.
 */
public class AddFriendPresenterImpl implements FriendContract.Presenter {
    private FriendContract.FriendView view;

    public AddFriendPresenterImpl(FriendContract.FriendView view) {
        this.view = view;
    }

    @Override
    public void shareInvite() {
        subscribe(HttpWorkerWrapper.get(new GetBoomIDStrParam(), new HttpResponse<>(GetBoomIDStrModel.class), (byte) 0),
                new Action1<GetBoomIDStrModel>() {
                    @Override
                    public void call(GetBoomIDStrModel model) {
                        // The share info is taken from the nested info when present, else from the
                        // top level.
                        view.onShareInvite(model.info != null ? model.info.share_info : model.share_info);
                    }
                });
    }

    @Override
    public void addFriend(int uid, String hint, int source) {
        subscribe(AddFriendApi.applyFriend(uid, hint, source), new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                // The answer's data is not used; only success is reported.
                view.onSearchDone();
            }
        });
    }

    @Override
    public void updateRemark(int uid, final String remark) {
        subscribe(IMManager.getInstance().addRemarkFriend(uid, remark), new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                // The view gets the remark as requested, not as echoed by the server.
                view.onRemarkUpdated(remark);
            }
        });
    }

    @Override
    public void requestLocation(int uid) {
        UserSearchParams param = new UserSearchParams();
        param.id = uid;
        subscribe(HttpWorkerWrapper.get(param, new HttpResponse<>(FriendSearchModel.class), (byte) 0),
                new Action1<FriendSearchModel>() {
                    @Override
                    public void call(FriendSearchModel model) {
                        view.showUserOnMap(model.user);
                    }
                });
    }

    @Override
    public void deleteFriend(final int uid) {
        subscribe(IMManager.getInstance().deleteFriend(uid), new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                // Unfriending and blacklisting report through different view callbacks, each with
                // the uid.
                view.onRelationSynced(uid);
            }
        });
    }

    @Override
    public void addToBlacklist(final int uid) {
        subscribe(BlockNetManager.blockUser(uid), new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                view.onRelationCleared(uid);
            }
        });
    }

    /**
     * Hands a successful answer's data to onData; a failure goes to the view and a toast.
     */
    private <T> void subscribe(Observable<HttpResponse<T>> request, final Action1<T> onData) {
        // Both callbacks run on the main thread, where the view may be touched.
        request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<T>>() {
                    @Override
                    public void call(HttpResponse<T> response) {
                        // A success with no data counts as a failure.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            onData.call(response.getData());
                        } else {
                            String error = response == null ? null : response.getErrorMessage();
                            // The error may be null; the toast is shown with it as well.
                            view.onError(error);
                            ToastUtils.show(error);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A thrown error reaches only the view; no toast is shown.
                        view.onError(throwable.getMessage());
                    }
                });
    }
}
