/*
 * Wraps another pager title so it can carry a badge. The frame forwards onSelected, onDeselected,
 * onLeave and onEnter to the inner title, centres that title as a child, and pins an optional
 * badge view near the top-left. The two children are told apart by the ids top_title_txt and
 * top_title_badge, which the setters use when swapping them. setInnerPagerTitleView clears every
 * child, badge included, so it should be called before setBadgeView.
 */
package com.wellara.assassin.chat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellara.assassin.R;
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class ScaleBadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    private IPagerTitleView innerPagerTitleView;
    private View badgeView;

    public ScaleBadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // With no inner title set, all four callbacks do nothing.
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        // Setting the same instance again returns early, so its id and layout params are left
        // untouched.
        if (this.innerPagerTitleView == innerPagerTitleView) {
            return;
        }
        this.innerPagerTitleView = innerPagerTitleView;
        removeAllViews();
        // A title that is null or not a View is still stored for forwarding, but nothing is added
        // and the frame stays empty.
        if (innerPagerTitleView instanceof View) {
            View innerView = (View) this.innerPagerTitleView;
            innerView.setId(R.id.top_title_txt);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(innerView, lp);
        }
    }

    public View getBadgeView() {
        return badgeView;
    }

    public void setBadgeView(View badgeView, int width, int height) {
        if (this.badgeView == badgeView) {
            return;
        }
        this.badgeView = badgeView;
        View tmp = findViewById(R.id.top_title_badge);
        if (tmp != null) {
            removeView(tmp);
        }
        // Passing null removes the current badge without adding a new one.
        if (this.badgeView != null) {
            this.badgeView.setId(R.id.top_title_badge);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            // The offsets are measured from the frame's top-left, 22dp down and 60dp right. Width
            // and height are raw pixel sizes from the caller.
            lp.topMargin = ScreenUtils.dpToPx(getContext(), 22);
            lp.leftMargin = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 60);
            addView(badgeView, lp);
        }
    }
}
