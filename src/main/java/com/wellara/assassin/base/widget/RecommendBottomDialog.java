/*
 * A full-width dialog, anchored to the bottom of the screen, that shows a code and a
 * friend-recommendation state. Calls run in the order build, setCipherStatus, bindData, show:
 * build creates the views, and bindData fills them from the stored CipherStatusModel. The close
 * icon and the confirm button both dismiss the dialog and then report the tapped view to the
 * ActionListener.
 */
package com.wellara.assassin.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.model.CipherStatusModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RecommendBottomDialog {
    private Context context;
    private Dialog dialog;
    private TextView emojiText;
    private TextView titleText;
    private TextView subTitleText;
    private TextView confirmButton;
    private ImageView closeButton;

    private ActionListener listener;
    private CipherStatusModel cipherStatus;
    /**
     * Only STATUS_PENDING is compared against. STATUS_REQUEST and any other status take the
     * non-pending branch.
     */
    public static int STATUS_PENDING = 0;
    public static int STATUS_REQUEST = 1;

    public RecommendBottomDialog(Context context) {
        this.context = context;
    }

    public RecommendBottomDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recommend_info, null);
        closeButton = (ImageView) view.findViewById(R.id.dialog_recommend_img_close);
        emojiText = (TextView) view.findViewById(R.id.dialog_recommend_text_emoji);
        titleText = (TextView) view.findViewById(R.id.dialog_recommend_text_info);
        subTitleText = (TextView) view.findViewById(R.id.dialog_recommend_text_sub_info);
        confirmButton = (TextView) view.findViewById(R.id.dialog_recommend_text_confim);

        closeButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        dialog = new Dialog(context, R.style.Theme_Bottom_Dialog);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            // 显示在底部并铺满宽度
            window.setGravity(Gravity.BOTTOM | Gravity.START);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
        }
        return this;
    }

    public RecommendBottomDialog setCipherStatus(CipherStatusModel status) {
        this.cipherStatus = status;
        return this;
    }

    /**
     * Needs both build and setCipherStatus first, because it reads the views and cipherStatus
     * without checks.
     */
    public RecommendBottomDialog bindData() {

        String cipherCode = null;
        try {
            // URL-decodes the code as UTF-8, so "a%20b" becomes "a b". If decoding fails,
            // cipherCode stays null and the emoji text keeps whatever it held before.
            cipherCode = URLDecoder.decode(cipherStatus.cipher_code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(cipherCode)) {
            emojiText.setText(cipherCode);
        }

        if (cipherStatus.status == STATUS_PENDING) {
            // A null or empty nick becomes an empty string, so the subtitle never starts with the
            // word "null".
            String nick = TextUtils.isEmpty(cipherStatus.user_info.nick) ? "" : cipherStatus.user_info.nick;
            subTitleText.setVisibility(View.VISIBLE);
            titleText.setText(R.string.recommend_info);
            subTitleText.setText(nick + context.getString(R.string.recommend_sub_info));
            confirmButton.setText(R.string.recommend_agree);
            confirmButton.setBackgroundResource(R.drawable.btn_add_friend_bg);
        } else {
            // The non-pending branch hides the subtitle and shows the accepted message, an
            // acknowledgement label and a different button background.
            subTitleText.setVisibility(View.GONE);
            titleText.setText(R.string.recommend_accept);
            confirmButton.setText(R.string.friend_i_know);
            confirmButton.setBackgroundResource(R.drawable.line_black_white_bg);

        }

        return this;
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_recommend_img_close:
                case R.id.dialog_recommend_text_confim:
                    // The dialog is dismissed before the callback. The listener tells the two
                    // buttons apart by view id, and it must be set before either button can be
                    // tapped.
                    dismiss();
                    listener.onButtonClick(view);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Replaces any earlier listener.
     */
    public RecommendBottomDialog setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ActionListener {
        void onButtonClick(View view);
    }
}
