/*
 * Shows an alert built from the dialog_alert layout, with a title, scrollable content, a close
 * icon and two buttons. The constructor finds the views and sends their clicks to onClick, which
 * passes left and right presses to the one registered OnBtnClickListener and dismisses on the
 * close icon. The buttons never dismiss the dialog themselves, so the listener decides whether it
 * closes.
 */
package com.wellara.assassin.update.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;

public class InkeAlertDialog extends CommonDialog {

    /**
     * Set once in the constructor and left protected, so subclasses may fill in or change them.
     */
    protected TextView titleView, contentView;
    protected Button rightButton, leftButton;
    protected ImageView closeView;
    /**
     * Only one listener is kept; a later call replaces it, and while it is null button clicks do
     * nothing.
     */
    protected OnBtnClickListener listener;

    public InkeAlertDialog(Context context) {
        super(context, R.style.InkeAlertDialog);
        setContentView(R.layout.dialog_alert);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        closeView = (ImageView) findViewById(R.id.iv_dialog_close);
        contentView = (TextView) findViewById(R.id.tv_dialog_content);
        leftButton = (Button) findViewById(R.id.btn_dialog_left);
        rightButton = (Button) findViewById(R.id.btn_dialog_right);
        // Lets long content scroll inside its TextView instead of being cut off.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The dialog itself handles clicks on all four views; content clicks match no case in
        // onClick and so do nothing.
        contentView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setOnBtnClickListener(OnBtnClickListener mListener) {
        listener = mListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_dialog_left:
                if (listener != null) {
                    listener.onLeftClick(InkeAlertDialog.this);
                }
                break;
            case R.id.btn_dialog_right:
                if (listener != null) {
                    listener.onRightClick(InkeAlertDialog.this);
                }
                break;
            case R.id.iv_dialog_close:
                // Closes without telling the listener.
                dismiss();
                break;
        }
    }

    public interface OnBtnClickListener {
        void onLeftClick(InkeAlertDialog dialog);

        void onRightClick(InkeAlertDialog dialog);
    }
}
