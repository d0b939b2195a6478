/*
 * A loading dialog that shows a subtitle and lets a caller hear about each dismiss call through
 * its own DismissListener.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;

public class LoadingDialog extends CommonDialog {

    private TextView subtitleText;
    private Handler handler = null;

    public interface DismissListener {
        void onDismiss();
    }

    private DismissListener dismissListener;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        subtitleText = (TextView) findViewById(R.id.subtitle);
        // The no-argument Handler binds to the Looper of the thread building the dialog, so
        // construction must happen on a thread that has one, such as the main thread.
        handler = new Handler();
    }

    /**
     * The listener runs after super.dismiss on every call, including calls made by the inherited
     * back-key handler and calls made when the dialog is already hidden.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setCustomDismissListener(DismissListener listener) {
        dismissListener = listener;
    }
}
