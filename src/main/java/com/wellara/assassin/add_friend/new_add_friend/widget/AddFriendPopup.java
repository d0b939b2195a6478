package com.wellara.assassin.add_friend.new_add_friend.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.wellara.assassin.im.manager.BlockNetManager;
import com.wellara.assassin.im.manager.FriendManager;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Asks whether to put the user into the blacklist, and does it when confirmed.
 */
public class AddFriendPopup {
    private final Activity activity;
    private final int uid;
    private AlertDialog dialog;

    public AddFriendPopup(Activity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    /**
     * Must run before show(); until then show() does nothing.
     */
    public AddFriendPopup build() {
        // Cancel only closes the dialog. OK sends the block request.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.conversation_black_confirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        block();
                    }
                })
                .create();
        return this;
    }

    public void show() {
        // A second show() while the dialog is visible is ignored.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void block() {
        // The request runs on after the dialog closes, and its reply still uses the activity for
        // the toast text.
        BlockNetManager.blockUser(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<BaseModel>>() {
                    @Override
                    public void call(HttpResponse<BaseModel> rsp) {
                        if (rsp != null && rsp.isSuccess()) {
                            // The local friend cache drops the user only once the server confirms.
                            // It is keyed by the uid as text.
                            FriendManager.getInstance().remove(String.valueOf(uid));
                            ToastUtils.show(activity.getString(R.string.conversation_black_done));
                        } else if (rsp != null) {
                            ToastUtils.show(rsp.getErrorMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.show(throwable.getMessage());
                    }
                });
    }
}
