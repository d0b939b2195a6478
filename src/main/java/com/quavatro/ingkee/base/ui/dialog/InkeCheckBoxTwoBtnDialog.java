/*
 * A two-button dialog with a title, content and a checkbox, and buttons that report to a
 * CheckBoxDialogListener. Both buttons share one click handler, which tells them apart by view id.
 * The confirm callback receives the checkbox state as it is at the moment of the click. The
 * handler never dismisses the dialog itself, so closing it is up to the listener.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;

public class InkeCheckBoxTwoBtnDialog extends CommonDialog {

    protected TextView titleText;
    protected TextView contentText;
    protected LinearLayout checkBoxLayout;
    protected CheckBox checkBox;
    protected TextView checkBoxText;
    protected Button cancelButton;
    protected Button confirmButton;

    /**
     * Stays null until setOnBtnClickListener is called; until then, clicks on either button do
     * nothing.
     */
    protected CheckBoxDialogListener listener;

    public interface CheckBoxDialogListener {
        public void onConfirm(InkeCheckBoxTwoBtnDialog dialog, boolean isChecked);
        public void onCancel(InkeCheckBoxTwoBtnDialog dialog);
    }

    public InkeCheckBoxTwoBtnDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_checkbox_twobutton);
        // Not cancelable, and without the base back-key listener that dismisses, so only the buttons
        // can close it, and only if the listener dismisses it.
        setCancelable(false);
        setOnKeyListener(null);
        titleText = (TextView) findViewById(R.id.txt_title);
        contentText = (TextView) findViewById(R.id.txt_content);
        checkBoxLayout = (LinearLayout) findViewById(R.id.checkbox_layout);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        checkBoxText = (TextView) findViewById(R.id.tv_checkbox);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    public void setOnBtnClickListener(CheckBoxDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Neither branch calls dismiss. A click on any other view registered with this handler matches
     * no id and is ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancel(this);
            }
        }
        else if (v.getId() == R.id.btn_confirm) {
            if (listener != null) {
                // Reads the checkbox at click time. For example, if the user ticks the box and
                // then taps confirm, onConfirm receives true.
                listener.onConfirm(this, checkBox.isChecked());
            }
        }
    }
}
