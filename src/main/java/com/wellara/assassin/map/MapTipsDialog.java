/*
 * A full-screen tips dialog showing a title, a message and either two buttons or a single confirm
 * button, configured through chained setters. Views are looked up and filled in onCreate, so
 * settings must be made before the dialog is first shown. Fields left empty keep the layout's own
 * texts. Each button dismisses the dialog and then calls the optional ClickListener; a tap on the
 * backdrop only dismisses.
 */
package com.wellara.assassin.map;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.ralmevia.queen.util.TypefaceCache;

public class MapTipsDialog extends Dialog implements View.OnClickListener {

    private String titleText;
    private String contentText;
    private String leftText;
    private String rightText;
    private String confirmText;

    private ClickListener listener;
    private boolean confirmOnly;

    /**
     * Uses the MapTipsDialog theme by default.
     */
    public MapTipsDialog(@NonNull Context context) {
        this(context, R.style.MapTipsDialog);
    }

    /**
     * The window fills the screen with no decor padding, so the layout's root covers the whole
     * screen and acts as the backdrop that onClick treats as an outside tap.
     */
    public MapTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.DialogAnim;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_map_tips_dialog);
        initViews();
    }

    public MapTipsDialog setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The inner dialog layout gets a click listener with no matching case in onClick. Taps on the
     * card are consumed there instead of reaching the root layout and dismissing the dialog.
     */
    private void initViews() {
        ViewGroup doubleLayout = (ViewGroup) findViewById(R.id.mtd_double_btn_layout);

        TextView titleView = (TextView) findViewById(R.id.mtd_title);
        TextView contentView = (TextView) findViewById(R.id.mtd_content);
        Button leftBtn = (Button) findViewById(R.id.mtd_left_btn);
        Button rightBtn = (Button) findViewById(R.id.mtd_right_btn);
        Button confirmBtn = (Button) findViewById(R.id.mtd_btn_confirm);

        Typeface typeface = TypefaceCache.getInstance().loadDefaultTypeface(getContext().getResources().getAssets());
        titleView.setTypeface(typeface);
        contentView.setTypeface(typeface);
        leftBtn.setTypeface(typeface);
        rightBtn.setTypeface(typeface);
        confirmBtn.setTypeface(typeface);

        findViewById(R.id.mtd_root_layout).setOnClickListener(this);
        findViewById(R.id.mtd_dialog_layout).setOnClickListener(this);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        if (!TextUtils.isEmpty(titleText)) titleView.setText(titleText);
        if (!TextUtils.isEmpty(contentText)) contentView.setText(contentText);
        if (!TextUtils.isEmpty(leftText)) leftBtn.setText(leftText);
        if (!TextUtils.isEmpty(rightText)) rightBtn.setText(rightText);
        if (!TextUtils.isEmpty(confirmText)) confirmBtn.setText(confirmText);

        // Confirm-only mode hides the two-button row and shows the single confirm button in its
        // place.
        if (confirmOnly) {
            doubleLayout.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No listener is required: with none set, every button and the backdrop simply dismiss.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mtd_left_btn:
                dismiss();
                if (listener != null) listener.onLeftClick();
                break;

            case R.id.mtd_right_btn:
                dismiss();
                if (listener != null) listener.onRightClick();
                break;

            case R.id.mtd_btn_confirm:
                dismiss();
                if (listener != null) listener.onConfirmClick();
                break;

            case R.id.mtd_root_layout:
                dismiss();
                break;
        }
    }

    public MapTipsDialog setConfirmOnly() {
        confirmOnly = true;
        return this;
    }

    public MapTipsDialog setContent(String content) {
        contentText = content;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    interface ClickListener {
        void onLeftClick();

        void onRightClick();

        void onConfirmClick();
    }

    /**
     * Empty defaults let callers override only the callbacks they use, as the map screen does with
     * the right button alone.
     */
    public static abstract class ClickListenerAdapter implements ClickListener {
        @Override
        public void onLeftClick() {

        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onConfirmClick() {

        }
    }
}
