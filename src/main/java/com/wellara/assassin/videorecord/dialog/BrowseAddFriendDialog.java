package com.wellara.assassin.videorecord.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.model.api.AddFriendApi;
import com.wellara.assassin.discovery.model.FeedInfo;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A user who is not a friend yet: his portrait and nick, with a friend request.
 */
public class BrowseAddFriendDialog extends Dialog {
    /**
     * Passed to applyFriend as the source of the request.
     */
    private static final int SOURCE_FEED = 4;

    private final SimpleDraweeView headView;
    private final TextView nameView;
    private FeedInfo.CreatorInfo creator;

    public BrowseAddFriendDialog(final Activity activity) {
        super(activity, R.style.Theme_Bottom_Dialog);
        setContentView(R.layout.dialog_browse_add_friend);
        headView = (SimpleDraweeView) findViewById(R.id.browse_add_friend_head);
        nameView = (TextView) findViewById(R.id.browse_add_friend_name);
        findViewById(R.id.browse_add_friend_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a creator (never set, or set to null) the tap only closes the dialog.
                if (creator != null) {
                    sendRequest(activity, (int) creator.uid);
                }
                // The dialog closes at once. The result comes later as a toast, so the request
                // outlives the dialog.
                dismiss();
            }
        });
        // Bottom gravity and a full-width window make the dialog a sheet along the bottom edge.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public void setCreator(FeedInfo.CreatorInfo creator) {
        this.creator = creator;
        // A null creator clears the target, so Send does nothing, but the last name and portrait
        // stay on screen.
        if (creator != null) {
            nameView.setText(creator.nick);
            ImageLoader.loadAvatar(creator.portrait, headView, R.mipmap.default_avatar);
        }
    }

    /**
     * Static, so the callbacks hold the activity for the toasts but not the dismissed dialog.
     */
    private static void sendRequest(final Activity activity, int uid) {
        // The result is handled on the main thread because it shows toasts.
        AddFriendApi.applyFriend(uid, "", SOURCE_FEED)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<BaseModel>>() {
                    @Override
                    public void call(HttpResponse<BaseModel> rsp) {
                        // A null response shows no toast at all.
                        if (rsp != null && rsp.isSuccess()) {
                            ToastUtils.show(activity.getString(R.string.add_friend_status_alreadysend));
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
