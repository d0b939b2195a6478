/*
 * A cancelable confirmation dialog with one content text and a confirm button. Any click that
 * reaches onClick notifies the listener and then always dismisses the dialog.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;

public class InKeConfirmDialog extends CommonDialog implements View.OnClickListener{

    private TextView contentText;
    private Button confirmButton;

    /**
     * Reuses the one-button listener type, and the listener receives this dialog as a plain
     * Dialog.
     */
    protected InkeDialogOneButton.OneButtonDialogListener listener;

    public  InKeConfirmDialog(Context context){
        super(context);
        setContentView(R.layout.inke_confirm_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        contentText = (TextView) findViewById(R.id.tv_content);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }
    public void setOnConfirmListener(InkeDialogOneButton.OneButtonDialogListener listener){
        this.listener = listener;
    }

    /**
     * Only the confirm button is wired to this handler. Dismissal happens after the callback
     * whether or not a listener is set, so the listener does not need to close the dialog.
     */
    @Override
    public void onClick(View v) {
        if(listener != null) {
            listener.onConfirm(this);
        }
        this.dismiss();
    }
}
