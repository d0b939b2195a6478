package com.wellara.assassin.profile.widget.boomview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wellara.assassin.R;

/**
 * Tells the user that his BOOM id invitation was copied and can be pasted to a friend.
 */
public class ShareBoomIdDialog {
    private final Context context;
    private Dialog dialog;

    public ShareBoomIdDialog(Context context) {
        this.context = context;
    }

    /**
     * Call this first: cancelable, cancelOnTouchOutside and showDialog all use the dialog it
     * creates, and it makes a new one on each call.
     */
    public ShareBoomIdDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_boom_id, null);
        view.findViewById(R.id.dialog_share_boom_id_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap can only come after build has set the dialog below, so the field is set by
                // then.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.Theme_Bottom_Dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Wrap content both ways keeps the box sized by its layout, centred rather than
            // stretched.
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public ShareBoomIdDialog cancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ShareBoomIdDialog cancelOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void showDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
