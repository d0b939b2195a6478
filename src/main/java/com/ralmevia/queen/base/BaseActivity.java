package com.ralmevia.queen.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.ralmevia.queen.base.widget.QueenTitleBar;

/**
 * Base of the app's screens: a white status bar with dark text unless the screen draws its own,
 * the system open and close animations unless the screen turns them off, and the title bar of
 * screens that call initTitleBarView.
 */
public class BaseActivity extends AppCompatActivity {

    protected QueenTitleBar mNavigationBarView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (commonStatusBar()) {
            StatusBarUtil2.setStatusBarColor(this, Color.WHITE);
            StatusBarUtil2.setStatusBarDarkFont(true, this);
        }
        if (!needActivityTransitionAnim()) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (!needActivityTransitionAnim()) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Whether the screen takes the common status bar; a screen that colours its own returns false.
     */
    public boolean commonStatusBar() {
        return true;
    }

    /**
     * Whether opening and closing the screen are animated.
     */
    public boolean needActivityTransitionAnim() {
        return true;
    }

    /**
     * Binds the title bar of the screen's layout, R.id.title_bar, to mNavigationBarView.
     */
    protected void initTitleBarView() {
        mNavigationBarView = (QueenTitleBar) findViewById(com.wellara.assassin.R.id.title_bar);
    }
}
