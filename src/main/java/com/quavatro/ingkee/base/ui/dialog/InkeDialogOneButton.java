/*
 * A cancelable one-button tip dialog with a title, content, a divider and a confirm button. A
 * confirm click goes to the listener when one is set; otherwise the dialog dismisses itself.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;

public class InkeDialogOneButton extends CommonDialog implements View.OnClickListener {

    protected TextView titleText;
    protected TextView contentText;
    protected Button confirmButton;
    protected View divider;

    /**
     * Kept separate from the base class's private cancel listener. This field holds only the
     * confirm callback.
     */
    protected OneButtonDialogListener listener2;

    public interface OneButtonDialogListener {
        public void onConfirm(Dialog dialog);
    }

    public InkeDialogOneButton(Context context) {
        super(context);
        setContentView(R.layout.dialog_tip_onebutton);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.txt_content);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        // Only looked up here; the field is protected so subclasses can show or hide it.
        divider = findViewById(R.id.line_first);
        confirmButton.setOnClickListener(this);
    }

    public void setOnConfirmListener(OneButtonDialogListener listener) {
        this.listener2 = listener;
    }

    /**
     * When a listener is set, the click only notifies it and the listener decides whether to
     * dismiss. When no listener is set, the dialog closes itself.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            if (listener2 != null) {
                listener2.onConfirm(this);
            }
            else {
                this.dismiss();
            }
        }
    }

}
