/*
 * Two-button tip dialog built on CommonDialog that replaces its window setup so the back key
 * dismisses directly unless setPreventBackDismiss(true) is used. Left and right clicks go to an
 * OnButtonClickListener when one is set; otherwise they dismiss. The content setters differ in how
 * they treat null or empty text and whether they set gravity.
 */
package com.wellara.assassin.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellara.assassin.R;

public class DialogTwoButton extends CommonDialog implements View.OnClickListener {

    protected TextView titleView;
    protected TextView contentView;
    protected Button leftButton;
    protected Button rightButton;

    protected OnButtonClickListener clickListener;
    /**
     * Read when a key event arrives, not when the key listener is created, so it can be changed
     * while the dialog is showing.
     */
    protected boolean preventBackDismiss = false;

    public DialogTwoButton(Context context) {
        super(context);

        setContentView(R.layout.dialog_tip_two_btn);

        titleView = (TextView) findViewById(R.id.tv_title);

        contentView = (TextView) findViewById(R.id.txt_content);

        leftButton = (Button) findViewById(R.id.btn_left);
        leftButton.setOnClickListener(this);

        rightButton = (Button) findViewById(R.id.btn_right);
        rightButton.setOnClickListener(this);
    }

    public void setPreventBackDismiss(boolean preventBackDismiss) {
        this.preventBackDismiss = preventBackDismiss;
    }

    /**
     * Replaces CommonDialog's version and runs from its constructor, before this class's fields
     * and views are set. The new key listener never sends EVENT_BACK_PRESSED to a
     * DialogEventListener, though outside touches are still reported.
     */
    @Override
    protected void initWindow(Context context) {
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());

        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Dismisses on the first back event of a held key, and only while the dialog is
                // showing and back is not blocked.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isShowing() && !preventBackDismiss) {
                    dialog.dismiss();
                }
                // With setPreventBackDismiss(true) the back key is consumed, so default back
                // handling cannot cancel the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK && preventBackDismiss;
            }
        });
    }

    public static DialogTwoButton newInstance(Context context) {
        return new DialogTwoButton(context);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setContent(SpannableStringBuilder spannable) {
        contentView.setVisibility(View.VISIBLE);
        // A null spannable keeps the current text but still shows the view.
        if(spannable!=null) {
            contentView.setText(spannable);
        }
    }

    public void setContentWithGravity(SpannableStringBuilder spannable, int gravity){
        contentView.setVisibility(View.VISIBLE);
        if(spannable!=null) {
            contentView.setText(spannable);
        }
        // Gravity is applied even when the text is null, so e.g. Gravity.CENTER centers whatever
        // text is already there.
        contentView.setGravity(gravity);
    }

    public void setContentText(@NonNull String text){
        contentView.setVisibility(View.VISIBLE);
        // Empty text leaves the existing text in place, unlike setContentTextWithGravity, which
        // sets the text unconditionally.
        if(!TextUtils.isEmpty(text)) {
            contentView.setText(text);
        }
    }

    public void setContentTextWithGravity(@NonNull String text, int gravity){
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(text);
        contentView.setGravity(gravity);
    }

    public void setLeftText(String leftText) {
        leftButton.setText(leftText);
    }

    public void setLeftTextColor(int color) {
        leftButton.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        rightButton.setTextColor(color);
    }

    public void setRightText(String rightText) {
        rightButton.setText(rightText);
    }

    public void setOnBtnClickListener(OnButtonClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A button with a listener hands control to it, so the listener decides whether to
        // dismiss; without a listener both buttons just dismiss.
        if (id == R.id.btn_left) {
            if (clickListener != null) {
                clickListener.onLeftClick(DialogTwoButton.this);
            } else {
                dismiss();
            }
        }else if (id == R.id.btn_right) {
            if (clickListener != null) {
                clickListener.onRightClick(DialogTwoButton.this);
            } else {
                dismiss();
            }
        }
    }

    public interface OnButtonClickListener {
        public void onLeftClick(DialogTwoButton dialog);

        public void onRightClick(DialogTwoButton dialog);
    }
}
