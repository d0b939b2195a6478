package com.ralmevia.queen.base;

import android.text.TextUtils;
import android.view.View;

import com.ralmevia.queen.R;

/**
 * The app's web screen: a title bar over the web page.
 */
public class QueenWebActivity extends QueenBaseWebActivity {

    @Override
    public int getFragmentContainer() {
        return R.id.web_container;
    }

    @Override
    public int getLayoutId() {
        return R.layout.queen_web_activity;
    }

    /**
     * gone hides the title bar, for pages opened with full_screen=true.
     */
    @Override
    public void initTitleBar(String title, boolean gone) {
        // The title bar is bound first, so the calls below do not see null.
        initTitleBarView();
        mNavigationBarView.setVisibility(gone ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            mNavigationBarView.setTitle(title);
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        if (!TextUtils.isEmpty(title)) {
            // Assumes initTitleBar has already bound the title bar. An empty title keeps the
            // current one.
            mNavigationBarView.setTitle(title);
        }
    }
}
