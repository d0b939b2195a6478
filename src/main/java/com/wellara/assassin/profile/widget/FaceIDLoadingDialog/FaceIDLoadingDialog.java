package com.wellara.assassin.profile.widget.FaceIDLoadingDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellara.assassin.R;

/**
 * The loading dialog of the face ID screens, with its text.
 */
public class FaceIDLoadingDialog {
    private final Activity activity;
    private Dialog dialog;
    private TextView textView;

    public FaceIDLoadingDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the dialog once. Call it before setLoadingText or showLoading, which assume the
     * dialog exists.
     */
    public FaceIDLoadingDialog prepare() {
        if (dialog == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_face_id_loading, null);
            textView = (TextView) view.findViewById(R.id.face_id_loading_text);
            dialog = new Dialog(activity, R.style.Theme_Bottom_Dialog);
            dialog.setContentView(view);
            // The back key cannot close it; only dismissLoading does.
            dialog.setCancelable(false);
        }
        return this;
    }

    public FaceIDLoadingDialog setLoadingText(String text) {
        textView.setText(text);
        return this;
    }

    public void showLoading() {
        // It is not shown over a finishing activity, and not shown a second time.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissLoading() {
        // Does nothing before prepare or while the dialog is hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
