package com.quavatro.ingkee.log.upload.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavatro.ingkee.log.upload.R;

/**
 * Shows a log upload: a progress indicator, then the message and the current status.
 */
public class IKLogUploadDialog extends Dialog {
    private final TextView contentView;
    private final ProgressBar progressBar;
    private final ImageView imageView;
    private String message = "";
    private String status = "";

    public IKLogUploadDialog(Context context) {
        this(context, R.style.UploadDialog);
    }

    public IKLogUploadDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.ik_log_upload_dialog);
        contentView = (TextView) findViewById(R.id.dialog_log_upload_content);
        progressBar = (ProgressBar) findViewById(R.id.dialog_log_upload_progress);
        imageView = (ImageView) findViewById(R.id.dialog_log_upload_iv);
        imageView.setImageResource(R.drawable.ik_log_upload_loading_1);
        // Touching outside does not close the dialog. The back key still can, since a Dialog is
        // cancelable by default.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        // Either setter redraws the whole text from both fields.
        this.message = message;
        refresh();
    }

    public void setStatus(String status) {
        this.status = status;
        refresh();
    }

    /**
     * Hides the progress indicator once the upload has ended.
     */
    public void showFinished() {
        // The text stays; only the progress indicators are hidden.
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }

    /**
     * e.g. message "Uploading" and status "2/3" show on two lines, "Uploading" then "2/3". When
     * one of them is empty, only the other shows.
     */
    private void refresh() {
        if (TextUtils.isEmpty(message)) {
            contentView.setText(status);
        } else if (TextUtils.isEmpty(status)) {
            contentView.setText(message);
        } else {
            contentView.setText(message + "\n" + status);
        }
    }
}
