/*
 * Row of progress blocks for the login and registration steps. The constructor reads a progress
 * integer from the view's styleable attributes and inflates the block layout into this view. It
 * then shows the first progress children of the container and makes the rest invisible.
 * setProgress stores a new count and redraws. A progress of zero or less, or larger than the
 * number of blocks, hides the whole view.
 */
package com.ralmevia.queen.login.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 登陆注册自定义进度条View
 */
public class LoginRegisterProgressView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout progressContainer;

    private int progress = 0;

    public LoginRegisterProgressView(Context context) {
        this(context, null);
    }

    public LoginRegisterProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginRegisterProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginRegisterProgressView);
        // Reads the styleable's first attribute; when it is absent the value is 0, which hides the
        // view.
        progress = typedArray.getInteger(0, 0);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4666, new Class[0], Void.class).isSupported) {
            return;
        }
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.login_progress_block_layout, this, true);
        // Looked up in the inflated tree; updateProgressViews relies on it being set before any
        // redraw.
        progressContainer = (LinearLayout) rootView.findViewById(com.wellara.assassin.R.id.root);
        updateProgressViews();
    }

    private void updateProgressViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4667, new Class[0], Void.class).isSupported) {
            return;
        }
        if (progress <= 0) {
            this.setVisibility(View.GONE);
        } else if (progress <= progressContainer.getChildCount()) {
            this.setVisibility(View.VISIBLE);
            for (int i = 0; i < progress && i < progressContainer.getChildCount(); i++) {
                View view = progressContainer.getChildAt(i);
                view.setVisibility(View.VISIBLE);
            }

            // Progress is positive in this branch, so i > 0 always holds and the loop runs from
            // progress to the last child.
            for (int i = progress; i > 0 && i < progressContainer.getChildCount(); i++) {
                View view = progressContainer.getChildAt(i);
                view.setVisibility(View.INVISIBLE);
            }
        } else {
            this.setVisibility(View.GONE);
        }
    }

    public void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 4668, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Any value is accepted; updateProgressViews decides between hiding the view and showing
        // blocks.
        this.progress = progress;
        updateProgressViews();
    }



}
