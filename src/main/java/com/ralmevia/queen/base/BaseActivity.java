package com.ralmevia.queen.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quavatro.ingkee.base.ui.dialog.LoadingDialog;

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

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is set before the screen sets its content, as chosen by the overridable
        // commonStatusBar.
        initStatusBar();
        // The overridable needActivityTransitionAnim runs during onCreate, before subclass
        // onCreate code, so an override must not rely on fields the subclass sets there.
        if (!needActivityTransitionAnim()) {
            overridePendingTransition(0, 0);
        } else {
            initWindowEnterAnim();
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition must come after finish to apply to the closing animation.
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
        // empyt_anim keeps the screen below in place while this one slides in.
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
        // The id comes from the com.wellara.assassin R class. The field stays null when the layout
        // has no such view or setContentView has not run yet.
        mNavigationBarView = (QueenTitleBar) findViewById(com.wellara.assassin.R.id.title_bar);
    }

    /**
     * The common status bar, white with dark text, unless the screen draws its own.
     */
    protected void initStatusBar() {
        if (commonStatusBar()) {
            StatusBarUtil2.setStatusBarColor(this, Color.WHITE);
            StatusBarUtil2.setStatusBarDarkFont(true, this);
        }
    }

    /**
     * Hides the title bar of the screen's layout, for screens that draw their own.
     */
    protected void hideTitleBar() {
        View titleBar = findViewById(com.wellara.assassin.R.id.title_bar);
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views every screen's layout may hold: its title bar.
     */
    protected void initBaseViews() {
        initTitleBarView();
    }

    /**
     * The common parts of a screen: its status bar and its title bar.
     */
    protected void initCommonViews() {
        initStatusBar();
        initBaseViews();
    }

    /**
     * Runs before the screen binds its views; a screen that draws under the status bar sets its window here.
     */
    protected void beforeInitViews() {
    }

    /**
     * Colours the title bar with the screen's theme colour.
     */
    protected void setThemeColor(int colorRes) {
        if (mNavigationBarView != null) {
            // colorRes must be a colour resource id; it is read without a theme.
            mNavigationBarView.setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    /**
     * Shows the loading dialog over the screen.
     */
    public void showLoading() {
        if (mLoadingDialog == null) {
            // One dialog is made when first needed and reused by later calls.
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    /**
     * Hides the loading dialog, if it shows.
     */
    public void hideLoading() {
        // Dismisses only a showing dialog, so hideLoading may be called at any time.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
