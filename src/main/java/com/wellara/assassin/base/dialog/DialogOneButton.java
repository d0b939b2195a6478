/*
 * Single-button tip dialog on top of CommonDialog that inflates its own layout and offers setters
 * for the title, the content and the button text.
 */
package com.wellara.assassin.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellara.assassin.R;

public class DialogOneButton extends CommonDialog implements View.OnClickListener {

    protected TextView titleView;
    protected TextView contentView;
    protected Button confirmButton;

    protected OnConfirmListener confirmListener;

    public DialogOneButton(Context context) {
        super(context);
        // Must precede the lookups below, which read their views from this layout.
        setContentView(R.layout.dialog_tip_onebutton);

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.txt_content);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        confirmButton.setOnClickListener(this);
    }

    public static DialogOneButton newInstance(Context context) {
        return new DialogOneButton(context);
    }

    public void setOnConfirmListener(OnConfirmListener l) {
        confirmListener = l;
    }

    public void setTitle(String title) {
        // Setting text also makes the view visible again, undoing hideTitle; setContent does the
        // same for hideContent.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    public void hideContent() {
        contentView.setVisibility(View.GONE);
    }

    public void setContent(String content) {
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(content);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            // A listener takes over the click entirely and must dismiss the dialog itself; without
            // one the dialog just dismisses.
            if (confirmListener != null) {
                confirmListener.onConfirm(DialogOneButton.this);
            } else {
                dismiss();
            }
        }
    }

    public interface OnConfirmListener {
        public void onConfirm(Dialog dialog);
    }
}
