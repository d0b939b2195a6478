/*
 * A two-button dialog with a title and content whose buttons report to a TwoButtonDialogListener.
 * It replaces the base window setup with one whose back-key handler honours dismissLocked and
 * never calls the base cancel listener. The click handler never dismisses the dialog, so the
 * listener owns closing it. While dismissLocked is true, the back key is swallowed and the dialog
 * stays open.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;

public class InkeDialogTwoButton extends CommonDialog {

    protected TextView titleText;
    protected TextView contentText;
    protected Button cancelButton;
    protected Button confirmButton;

    protected TwoButtonDialogListener listener;

    /**
     * Read only by the back-key listener when a key arrives. Its initializer runs after the
     * superclass constructor has already registered that listener, which is fine because the
     * listener only reads the field later.
     */
    protected boolean dismissLocked = false;

    public interface TwoButtonDialogListener {
        public void onConfirm(InkeDialogTwoButton dialog);
        public void onCancel(InkeDialogTwoButton dialog);
    }

    public InkeDialogTwoButton(Context context) {
        super(context);
        setContentView(R.layout.dialog);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.txt_content);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Overrides the base setup, so the base back-key listener is never installed for this dialog
     * and the base CancelListener is not told about back presses.
     */
    @Override
    protected void setupWindow(Context context){

        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());

        if(context instanceof Activity){
            setOwnerActivity((Activity)context);
        }

        OnKeyListener onDialogKeyListener = new OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    // Both the press and the release of the back key reach this listener; the
                    // isShowing test skips the second dismiss.
                    if (isShowing() && !dismissLocked) {
                        dialog.dismiss();
                    }
                }

                // Consumes the back key only while the dialog is locked, so the Dialog's default
                // back handling cannot close it. For example, unlocked: the dialog dismisses and
                // the method returns false. Locked: nothing is dismissed and the method returns
                // true. Any other key returns false.
                return keyCode == KeyEvent.KEYCODE_BACK && dismissLocked;
            }
        };
        setOnKeyListener(onDialogKeyListener);

    }

    public void setOnBtnClickListener(TwoButtonDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Routes a click by view id to onCancel or onConfirm and leaves the dialog open.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancel(this);
            }
        }
        else if (v.getId() == R.id.btn_confirm) {
            if (listener != null) {
                listener.onConfirm(this);
            }
        }
    }

}
