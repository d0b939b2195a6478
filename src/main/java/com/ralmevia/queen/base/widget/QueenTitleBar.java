package com.ralmevia.queen.base.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.callback.BackClickListener;
import com.ralmevia.queen.base.callback.RightClickListener;

/**
 * Screen title bar: back button, title and a text button on the right, over a bottom line. Back
 * finishes the host activity until a back listener is set; the right button stays hidden until
 * it is given text or a click listener (then it reads 确定 until given text).
 */
public class QueenTitleBar extends FrameLayout {
    private ImageView title_back;
    private TextView titleView;
    private TextView page_right;
    private View titleLine;
    private View titleRoot;

    public QueenTitleBar(Context context) {
        this(context, null);
    }

    public QueenTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QueenTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.queen_title_bar_layout, this, true);
        titleRoot = findViewById(R.id.title_root);
        title_back = (ImageView) findViewById(R.id.title_back);
        titleView = (TextView) findViewById(R.id.page_title);
        page_right = (TextView) findViewById(R.id.page_right);
        titleLine = findViewById(R.id.title_line);
        title_back.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getPage_right() {
        return page_right;
    }

    public ImageView getTitle_back() {
        return title_back;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * drawableRight 0 shows the title without an icon.
     */
    public void setTitle(String title, int drawableRight) {
        titleView.setText(title);
        setTitleDrawable(0, drawableRight);
    }

    public void setTitleDrawable(int drawableLeft, int drawableRight) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, drawableRight, 0);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setPageTitleListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setBack(int drawableRes) {
        title_back.setImageResource(drawableRes);
    }

    public void setPageBackVisible(int visibility) {
        title_back.setVisibility(visibility);
    }

    public void setBackClickListener(OnClickListener listener) {
        title_back.setOnClickListener(listener);
    }

    public void setLeftClickListener(OnClickListener listener) {
        title_back.setOnClickListener(listener);
    }

    public void setBackListener(BackClickListener listener) {
        title_back.setOnClickListener(v -> listener.backClick());
    }

    /**
     * drawableRight 0 shows the text alone; empty text with no icon hides the button.
     */
    public void setRightText(String text, int drawableRight) {
        page_right.setText(text);
        page_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0);
        page_right.setVisibility(text.isEmpty() && drawableRight == 0 ? GONE : VISIBLE);
    }

    /**
     * Readies the right button for a page that names it later: no text or icon yet.
     */
    public void initRightBtn() {
        setRightText("", 0);
    }

    public void setRightBtnVisible(int visibility) {
        page_right.setVisibility(visibility);
    }

    public void setRightTextColor(int color) {
        page_right.setTextColor(color);
    }

    public void setRightClickListener(OnClickListener listener) {
        page_right.setOnClickListener(listener);
        page_right.setVisibility(VISIBLE);
    }

    public void setRightButton(RightClickListener listener, String text) {
        setRightText(text, 0);
        page_right.setOnClickListener(v -> listener.rightClick());
    }

    public void setBgColor(int color) {
        titleRoot.setBackgroundColor(color);
    }

    public void setTopBackground(int color, int drawableRes) {
        if (drawableRes != 0) {
            titleRoot.setBackgroundResource(drawableRes);
        } else {
            titleRoot.setBackgroundColor(color);
        }
    }

    public void setLineVisible(boolean visible) {
        titleLine.setVisibility(visible ? VISIBLE : GONE);
    }
}
