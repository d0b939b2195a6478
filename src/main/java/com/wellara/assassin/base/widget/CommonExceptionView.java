/*
 * An error placeholder with a text and an image. A caller attaches it, hidden, to a FrameLayout
 * and shows it when it is needed.
 */
package com.wellara.assassin.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellara.assassin.R;

public class CommonExceptionView extends LinearLayout {

    private TextView textView;
    private ImageView imageView;

    public CommonExceptionView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View exception = LayoutInflater.from(context).inflate(R.layout.base_exception_layout, this);
        textView = (TextView) exception.findViewById(R.id.base_exception_tv);
        imageView = (ImageView) exception.findViewById(R.id.base_exception_iv);
    }

    /**
     * Empty or null text is ignored, and the current text stays.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * A resource of 0 is ignored, and the current image stays.
     */
    public void setImageResource(int resource) {
        if (resource != 0) {
            imageView.setImageResource(resource);
        }
    }

    /**
     * Removing before adding means a repeat call with the same root still attaches the view only
     * once. The view is then added after the root's other children, so it draws over them, and it
     * starts hidden.
     */
    public void setRootView(FrameLayout rootView) {
        if (rootView != null) {
            rootView.removeView(this);
            rootView.addView(this);
            this.setVisibility(View.GONE);
        }
    }
}
