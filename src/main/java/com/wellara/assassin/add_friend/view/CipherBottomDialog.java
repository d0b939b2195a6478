/*
 * Builds and drives a full-width dialog, anchored to the bottom of the screen, that shows a code
 * for one of two chat types. build inflates the view and must run before updateInfo, show or
 * showCopyView, since those methods use the views it looks up. chatType picks the image, the info
 * text and the open-button label, and it is passed back with every open click. dismiss clears the
 * root layout and drops the reference to it, so showCopyView does nothing until build runs again.
 */
package com.wellara.assassin.add_friend.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellara.assassin.R;

public class CipherBottomDialog {
    private Context context;
    private Dialog dialog;
    private OpenListener openListener;
    private RelativeLayout copyContainer;

    private ImageView infoImage;
    private TextView infoText;
    private TextView cipherText;

    /**
     * Only TYPE_WECHAT is tested for. Any other chatType, including the default 0, takes the QQ
     * branches.
     */
    public static int TYPE_WECHAT = 1;
    public static int TYPE_QQ = 2;
    private int chatType;

    public CipherBottomDialog(Context context) {
        this.context = context;
    }

    public CipherBottomDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cipher_info, null);
        infoImage = (ImageView) view.findViewById(R.id.dialog_cipher_img_info);
        infoText = (TextView) view.findViewById(R.id.dialog_cipher_text_info);
        cipherText = (TextView) view.findViewById(R.id.dialog_cipher_text_cipher);
        copyContainer = (RelativeLayout) view.findViewById(R.id.dialog_cipher_layout_root);

        cipherText.setOnClickListener(clickListener);
        dialog = new Dialog(context, R.style.Theme_Bottom_Dialog);
        dialog.setContentView(view);

        // The window can be null; the dialog then keeps the size and position its theme gives it.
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

    public CipherBottomDialog setChatType(int chatType) {
        this.chatType = chatType;
        return this;
    }

    /**
     * The views are null until build has run, so call this after build and setChatType.
     */
    public CipherBottomDialog updateInfo() {
        if (chatType == TYPE_WECHAT) {
            infoImage.setImageResource(R.drawable.img_we_chat);
            infoText.setText(R.string.chat_we_info);
        } else {
            infoImage.setImageResource(R.drawable.img_qq_chat);
            infoText.setText(R.string.chat_qq_info);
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
        if (copyContainer != null) {
            copyContainer.removeAllViews();
            copyContainer = null;
        }
    }

    public void showCopyView(String data) {
        if (copyContainer == null) {
            return;
        }
        // Removes the cipher info views first, so the copy view takes over the whole root instead
        // of stacking under it. Calling this again replaces the previous copy view.
        copyContainer.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_copy_info, null);
        TextView cipherText = (TextView) view.findViewById(R.id.dialog_copy_text_cipher);
        TextView openText = (TextView) view.findViewById(R.id.dialog_copy_text_open);
        if (chatType == TYPE_WECHAT) {
            openText.setText(R.string.chat_open_we);
        } else {
            openText.setText(R.string.chat_open_qq);
        }

        cipherText.setText(data);
        openText.setOnClickListener(clickListener);
        copyContainer.addView(view);
    }

    /**
     * A tap on the code text in the info view and a tap on the open button in the copy view both
     * go to openListener with the current chatType, and the caller decides what to open.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_cipher_text_cipher:
                case R.id.dialog_copy_text_open:
                    openListener.onOpenClick(view, chatType);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must be set before the user can tap either view, because the click handler calls it without
     * a null check.
     */
    public CipherBottomDialog setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
        return this;
    }

    public interface OpenListener {
        void onOpenClick(View view, int type);
    }
}
