/*
 * Friend-request dialog whose send button posts a greeting through AddFriendPresenter and closes
 * on success. The presenter is created in the constructor with this object as its view, so its
 * callbacks land here.
 */
package com.wellara.assassin.add_friend.new_add_friend.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralmevia.common.user.entity.UserModel;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.new_add_friend.model.contract.AddFriendContract.AddFriendView;
import com.wellara.assassin.add_friend.new_add_friend.model.contract.FriendListContract;
import com.wellara.assassin.add_friend.new_add_friend.model.presenter.AddFriendPresenter;
import com.wellara.assassin.login.view.InkeEditText;

public class AddMapFriendSecondDialog implements AddFriendView{

    private Context context;
    private Dialog dialog;

    private InkeEditText editText;
    private AddFriendPresenter presenter;
    private UserModel user;

    /**
     * Handles send and cancel by view id. An empty greeting falls back to the hint, so a blank
     * field sends the hint string. The request is skipped when the user is null or has a uid of
     * zero or less.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_verify_text_send:
                    String msg = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(msg)) {
                        msg = editText.getHint().toString().trim();
                    }
                    if (null != user && user.uid > 0) {
                        presenter.addFriend(user.uid, msg);
                    }
                    break;
                case R.id.dialog_verify_text_cancel:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public AddMapFriendSecondDialog(Context context) {
        this.context = context;
        presenter = new AddFriendPresenter(this);
    }
    /**
     * Does nothing when no dialog is set or it is not showing.
     */
    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onAddFriendSuccess() {
        dismiss();
    }

    @Override
    public void onFriendListResult(FriendListContract.FriendListResult result) {

    }
}
