/*
 * A two-button confirm dialog built on CommonDialog. The dialog itself is passed to the buttons as
 * their click listener, which routes taps to the onClick override here. A tap only forwards to the
 * matching listener; nothing in this code dismisses the dialog.
 */
package com.wellara.assassin.base.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;

public class FaceshopDialog extends CommonDialog {

    private TextView titleText = null;
    private TextView contentText = null;
    private Button cancelButton = null;
    private Button confirmButton = null;
    private LinearLayout spaceLayout = null;

    private CancelListener cancelListener = null;
    private ConfirmListener confirmListener = null;

    public FaceshopDialog(Context context) {
        super(context);

        // This must come before initViews, because its findViewById calls search this layout.
        setContentView(R.layout.layout_common_dialog);

        initViews(context);
    }

    private void initViews(Context context) {
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        spaceLayout = (LinearLayout) findViewById(R.id.ll_space);

    }

    @Override
    public void onClick(View v) {
        // Both listeners are optional; if none is set, a tap does nothing.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
            case R.id.btn_confirm:
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier cancel listener; passing null turns the callback off.
     */
    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
