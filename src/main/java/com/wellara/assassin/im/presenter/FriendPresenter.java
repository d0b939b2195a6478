package com.wellara.assassin.im.presenter;

import android.text.TextUtils;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.im.contract.FriendContract;
import com.wellara.assassin.im.manager.BlockNetManager;
import com.wellara.assassin.im.manager.FriendManager;
import com.wellara.assassin.im.manager.IMManager;
import com.wellara.assassin.im.model.FriendItem;
import com.wellara.assassin.im.model.FriendListModel;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Loads the friend list or the blacklist for FriendListActivity, and takes users off the
 * blacklist.
 */
public class FriendPresenter implements FriendContract.AddFriendPresenter {
    private FriendContract.AddFriendView view;
    private List<FriendItem> items = new ArrayList<>();

    public FriendPresenter(FriendContract.AddFriendView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadFriends() {
        IMManager.getInstance().getFriendList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<FriendListModel>>() {
                    @Override
                    public void call(HttpResponse<FriendListModel> response) {
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            FriendManager.getInstance().setFriends(response.getData().friendList);
                            showItems(response.getData().friendList);
                        }
                    }
                }, new ErrorAction());
    }

    @Override
    public void loadBlackList() {
        BlockNetManager.getBlockList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<FriendListModel>>() {
                    @Override
                    public void call(HttpResponse<FriendListModel> response) {
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            showItems(response.getData().blockList);
                        }
                    }
                }, new ErrorAction());
    }

    @Override
    public void moveItem(int uid, final int position) {
        BlockNetManager.cancelBlockUser(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<BaseModel>>() {
                    @Override
                    public void call(HttpResponse<BaseModel> response) {
                        if (response != null && response.isSuccess()) {
                            view.onCancelBlackSuccess(position);
                        } else if (response != null) {
                            ToastUtils.show(response.getErrorMessage());
                        }
                    }
                }, new ErrorAction());
    }

    @Override
    public UserModel updateRemark(String remark) {
        for (FriendItem item : items) {
            if (TextUtils.equals(item.remark, remark)) {
                return item.user;
            }
        }
        return null;
    }

    private void showItems(List<FriendListModel.FriendTempModel> list) {
        items = new ArrayList<>();
        if (list != null) {
            for (FriendListModel.FriendTempModel model : list) {
                if (model != null && model.user_info != null) {
                    FriendItem item = new FriendItem(model.user_info);
                    item.setRemark(model.remark_name);
                    items.add(item);
                }
            }
        }
        Collections.sort(items, FriendComparator.getComparator());
        view.showFriends(items);
    }

    private static class ErrorAction implements Action1<Throwable> {
        @Override
        public void call(Throwable throwable) {
            ToastUtils.show(throwable.getMessage());
        }
    }

    /**
     * Orders friends by the name shown for them: the remark, else the nick.
     */
    public static class FriendComparator implements Comparator<FriendItem> {
        private static final FriendComparator INSTANCE = new FriendComparator();

        public static FriendComparator getComparator() {
            return INSTANCE;
        }

        @Override
        public int compare(FriendItem a, FriendItem b) {
            return name(a).compareTo(name(b));
        }

        private static String name(FriendItem item) {
            if (!TextUtils.isEmpty(item.remark)) {
                return item.remark;
            }
            return item.user == null || item.user.nick == null ? "" : item.user.nick;
        }
    }
}
