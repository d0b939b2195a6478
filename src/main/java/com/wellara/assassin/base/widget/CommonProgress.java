/*
 * A loading indicator that attaches itself, hidden, to a FrameLayout and is toggled with show and
 * hide.
 */
package com.wellara.assassin.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.wellara.assassin.R;

public class CommonProgress extends LinearLayout {

    private ProgressBar progressBar;

    public CommonProgress(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View progress = LayoutInflater.from(context).inflate(R.layout.common_progress_layout, this);
        progressBar = (ProgressBar) progress.findViewById(R.id.common_progress);
    }

    /**
     * Removing before adding avoids a second copy under the same root and puts the indicator after
     * the earlier children, so it draws over them. It stays hidden until show is called.
     */
    public void setRootView(FrameLayout rootView) {
        if (rootView != null) {
            rootView.removeView(this);
            rootView.addView(this);
            this.setVisibility(View.GONE);
        }
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

}
