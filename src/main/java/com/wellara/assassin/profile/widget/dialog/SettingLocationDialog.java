/*
 * Wraps an Android Dialog that offers a relocate action and a cancel action and reports the choice
 * through a Listener. Callers construct it, call build() to inflate the layout and create the
 * Dialog, then chain optional setters and call show(). setCancelable and setCanceledOnTouchOutside
 * dereference the Dialog, so they need build() first. Every handled click dismisses the dialog
 * before the listener hears of it, and a tap on the empty space view counts as a cancel.
 */
package com.wellara.assassin.profile.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmevia.common.util.ClickUtil;
import com.wellara.assassin.R;

public class SettingLocationDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView relocationView;
    /**
     * Optional; while it is null, clicks still dismiss the dialog but no callback runs.
     */
    private Listener listener;

    public interface Listener {
        void onRelocate();

        void onCancel();

    }

    /**
     * No-op implementation, so callers can override only the callback they care about.
     */
    public static abstract class ListenerAdapter implements Listener {

        @Override
        public void onRelocate() {

        }

        @Override
        public void onCancel() {

        }

    }


    public SettingLocationDialog(Context context) {
        this.context = context;
    }

    /**
     * The window is stretched to fill the screen with no dim. The transparent space view therefore
     * covers everything outside the content and serves as the outside-tap target handled in
     * onClick.
     */
    public SettingLocationDialog build() {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_setting_loaction_view, null);
        TextView cancelView = (TextView) root.findViewById(R.id.tv_setting_location_cancel_btn);
        relocationView = (TextView) root.findViewById(R.id.tv_setting_location_relocation);

        root.findViewById(R.id.space_view).setOnClickListener(this);
        relocationView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        dialog = new Dialog(context, R.style.setting_location_dialog);
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialog.getWindow().setDimAmount(0.0f);
            dialogWindow.setGravity(Gravity.START | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        return this;
    }

    /**
     * Has no effect before build(), while relocationView is still null. It ignores null or empty
     * text, so the layout's own label stays.
     */
    public SettingLocationDialog setRelocationText(String string) {
        if (relocationView != null && !TextUtils.isEmpty(string)) {
            relocationView.setText(string);
        }
        return this;
    }


    public SettingLocationDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public SettingLocationDialog setCanceledOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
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

    @Override
    public void onClick(View v) {
        // A tap within 1000 ms of the previous one is dropped, so a quick double tap cannot fire a
        // callback twice.
        if (ClickUtil.isFastClick(1000L, v)) return;
        // Runs before the switch, so the dialog is already closed when any callback runs.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_setting_location_cancel_btn:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tv_setting_location_relocation:
                if (listener != null) {
                    listener.onRelocate();
                }
                break;
            case R.id.space_view:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }

    }

    public SettingLocationDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

}
