/*
 * Drives a friend dialog that can open a private chat, send a friend request with a default
 * message, or replace its content with a form for a verification message. The confirm click reads
 * isFriend, canChat and defaultMessage to pick one of these paths. The form built in
 * showVerifyView wires its send and cancel buttons to the same click handler. close ends every
 * path except the switch to the form: it hides the keyboard, dismisses the dialog and posts
 * ProfileEvent(1) on the default EventBus.
 */
package com.wellara.assassin.add_friend.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.library.util.KeyboardUtils;
import com.wellara.assassin.R;
import com.wellara.assassin.login.view.InkeEditText;
import com.ralmevia.queen.event.ProfileEvent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

public class FriendBottomDialog {
    private Context context;
    private Dialog dialog;
    private RelativeLayout container;
    private UserModel user;
    private SendListener listener;
    private boolean isFriend;
    private boolean canChat;
    private String defaultMessage;
    private InkeEditText verifyEdit;

    public FriendBottomDialog(Context context) {
        this.context = context;
    }

    /**
     * dialog must already be non-null here, since it is used without a check.
     */
    public FriendBottomDialog setOutsideTouchCancelable(boolean canCanTouch) {
        dialog.setCanceledOnTouchOutside(canCanTouch);
        return this;
    }

    public void close() {
        if (verifyEdit != null) {
            KeyboardUtils.hideSoftInputFromView(verifyEdit, context);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // This is posted on every close call, even when the dialog was not showing.
        EventBus.getDefault().post(new ProfileEvent(1));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_friend_text_confim:
                    if (isFriend) {
                        if (canChat) {
                            // 直接进入私信会话
                            close();
                            // close runs first, so the keyboard and the dialog are gone before the
                            // conversation screen opens. The uid is passed as its decimal string.
                            RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE,
                                    String.valueOf(user.uid), user.nick);
                        } else {
                            // 切换到验证消息输入界面
                            container.removeAllViews();
                            showVerifyView();
                        }
                    } else if (!TextUtils.isEmpty(defaultMessage)) {
                        // 发送默认验证消息
                        if (listener != null) {
                            // This path passes uid 0, while the send button in the form passes
                            // user.uid.
                            listener.onSend(view, 0, defaultMessage);
                        }
                        close();
                    } else {
                        close();
                    }
                    break;
                case R.id.dialog_verify_text_send:
                    // 点击发送验证消息
                    String message = verifyEdit.getText().toString().trim();
                    // If nothing was typed, the hint is sent instead. showVerifyView fills that
                    // hint with the current user's nick inserted into the verification template.
                    if (TextUtils.isEmpty(message)) {
                        message = verifyEdit.getHint().toString().trim();
                    }
                    if (listener != null) {
                        listener.onSend(view, user.uid, message);
                    }
                    close();
                    break;
                case R.id.dialog_verify_text_cancel:
                    close();
                    break;
                default:
                    break;
            }
        }
    };

    private void showVerifyView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_verify_info, null);
        TextView cancelText = (TextView) view.findViewById(R.id.dialog_verify_text_cancel);
        TextView sendText = (TextView) view.findViewById(R.id.dialog_verify_text_send);
        TextView nickText = (TextView) view.findViewById(R.id.dialog_verify_text_nick);
        SimpleDraweeView imageHead = (SimpleDraweeView) view.findViewById(R.id.dialog_verify_img_head);
        verifyEdit = (InkeEditText) view.findViewById(R.id.dialog_verify_edit_info);
        // Focus is taken before the keyboard is opened below, so that the keyboard types into this
        // field.
        verifyEdit.requestFocus();
        verifyEdit.setHint(context.getString(R.string.add_friend_verify_info,
                UserManager.getInstance().getCurrentUser().nick));
        nickText.setText(user.nick);
        // Loads the avatar at 150 by 150, with the default avatar as the placeholder.
        ImageLoader.loadImage(user.portrait, imageHead, R.mipmap.default_avatar, 150, 150);
        cancelText.setOnClickListener(clickListener);
        sendText.setOnClickListener(clickListener);
        container.addView(view);
        // 打开软键盘
        KeyboardUtils.showSoftInput2(context, verifyEdit);
        // A tap outside the dialog no longer cancels it, so a half-typed message is not lost by
        // such a tap.
        setOutsideTouchCancelable(false);
    }

    /**
     * uid is 0 for a send with the default message and the target user's uid for a send from the
     * form.
     */
    public interface SendListener {
        void onSend(View view, int uid, String message);
    }
}
