/*
 * Shows a row of progress blocks and makes the first progress children visible. The initial count
 * comes from the first attribute of the view's styleable, and setProgress changes it later. A
 * count of zero or below, or one above the number of child blocks, hides the whole view.
 */
package com.wellara.assassin.login.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wellara.assassin.R;

public class LoginRegisterProgressView extends LinearLayout {
    private int progress = 0;
    private LinearLayout progressContainer;

    public LoginRegisterProgressView(Context context) {
        this(context, null);
    }

    public LoginRegisterProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginRegisterProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginRegisterProgressView);

        // Index 0 is the first attribute in the styleable. A missing attribute gives 0, which
        // hides the view.
        int progressValue = typedArray.getInteger(0, 0);
        progress = progressValue;

        typedArray.recycle();

        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.login_progress_block_layout, this, true);
        progressContainer = (LinearLayout) view.findViewById(R.id.ll_progess);

        updateBlocks();
    }

    private void updateBlocks() {
        if (progress <= 0) {
            setVisibility(GONE);
        } else if (progress > progressContainer.getChildCount()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            for (int i = 0; i < progress && i < progressContainer.getChildCount(); i++) {
                progressContainer.getChildAt(i).setVisibility(VISIBLE);
            }
            // Blocks from index progress onward are made invisible rather than gone, so they keep
            // their space. With 5 blocks and progress 3, blocks 0 to 2 show and blocks 3 and 4 are
            // hidden.
            for (int i = progress; i > 0 && i < progressContainer.getChildCount(); i++) {
                progressContainer.getChildAt(i).setVisibility(INVISIBLE);
            }
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        updateBlocks();
    }
}
