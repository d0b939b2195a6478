package com.ralmevia.queen.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.ralmevia.queen.base.widget.QueenTitleBar;

/**
 * Base of the app's screens: a white status bar with dark text unless the screen draws its own,
 * the open and close animations unless the screen turns them off, and the title bar of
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
        } else {
            initWindowEnterAnim();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (!needActivityTransitionAnim()) {
            overridePendingTransition(0, 0);
        } else {
            initWindowExitAnim();
        }
    }

    /**
     * The opening animation: the screen slides in from the right.
     */
    public void initWindowEnterAnim() {
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
    }

    /**
     * The closing animation: the screen slides out to the right.
     */
    public void initWindowExitAnim() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
    }

    /**
     * Whether a match (pair) notice may pop up over this screen.
     */
    public boolean needPairNotify() {
        return true;
    }

    /**
     * Whether pushed pop-ups may be dispatched over this screen; screens that are busy with input
     * return false.
     */
    public boolean needDispatch() {
        return true;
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
