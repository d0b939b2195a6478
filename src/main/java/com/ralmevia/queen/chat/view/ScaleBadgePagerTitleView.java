/*
 * Wraps another pager title view in a FrameLayout and can overlay a badge view on top of it. The
 * four IPagerTitleView callbacks are forwarded to the inner title and do nothing while it is null.
 * setInnerPagerTitleView clears every child before adding the new inner view, which also removes
 * any badge already added. For that reason the inner title has to be set before the badge. Both
 * children are given fixed ids, and the badge id is how a previous badge is found and removed.
 */
package com.ralmevia.queen.chat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ralmevia.queen.R;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScaleBadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View badgeView;// 徽章
    private IPagerTitleView innerPagerTitleView;// 被包装的页标

    public ScaleBadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {

        if (PatchProxy.proxy(new Object[]{index, totalCount}, this, changeQuickRedirect, false, 1167, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        // Forwarding is skipped until an inner title has been set; the same holds for the other
        // three callbacks.
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {

        if (PatchProxy.proxy(new Object[]{index, totalCount}, this, changeQuickRedirect, false, 1168, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

        if (PatchProxy.proxy(new Object[]{index, totalCount, leavePercent, leftToRight}, this, changeQuickRedirect, false, 1169, new Class[]{Integer.class, Integer.class, Float.class,
                Boolean.class}, Void.class).isSupported) {
            return;
        }

        if (innerPagerTitleView != null) {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

        if (PatchProxy.proxy(new Object[]{index, totalCount, enterPercent, leftToRight}, this, changeQuickRedirect, false, 1170, new Class[]{Integer.class, Integer.class, Float.class,
                Boolean.class}, Void.class).isSupported) {
            return;
        }

        if (innerPagerTitleView != null) {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {

        if (PatchProxy.proxy(new Object[]{innerPagerTitleView}, this, changeQuickRedirect, false, 1171, new Class[]{IPagerTitleView.class}, Void.class).isSupported) {
            return;
        }

        // Passing the instance already held returns early and leaves the children as they are.
        if (this.innerPagerTitleView == innerPagerTitleView) {
            return;
        }
        this.innerPagerTitleView = innerPagerTitleView;

        // removeAllViews drops every child, the badge included, even when the new inner title is
        // null or not a View.
        removeAllViews();
        // Only a View can be added to the layout; any other IPagerTitleView is still kept for the
        // forwarded callbacks.
        if (this.innerPagerTitleView instanceof View) {
            View innerPagerView = (View) this.innerPagerTitleView;
            innerPagerView.setId(R.id.top_title_txt);
            // The inner title keeps its own size and is centered within this frame.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(innerPagerView, lp);
        }
    }

    public View getBadgeView() {
        return badgeView;
    }

    public void setBadgeView(View badgeView, int w, int h) {

        if (PatchProxy.proxy(new Object[]{badgeView, w, h}, this, changeQuickRedirect, false, 1172, new Class[]{View.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        // The same instance returns early; passing null removes any current badge and adds
        // nothing.
        if (this.badgeView == badgeView) {
            return;
        }

        this.badgeView = badgeView;
        // The old badge is located by its id rather than through the field, because the field
        // already holds the new view.
        View currentBadgeView = findViewById(R.id.top_title_badge);
        if (currentBadgeView != null) {
            removeView(currentBadgeView);
        }

        if (this.badgeView != null) {
            this.badgeView.setId(R.id.top_title_badge);
            // w and h go straight into LayoutParams, so they are pixels or a
            // MATCH_PARENT/WRAP_CONTENT constant. The badge is offset 55 dp from the left and 7 dp
            // from the top, converted with the application context.
            LayoutParams lp = new LayoutParams(w, h);
            lp.leftMargin = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 55);
            lp.topMargin = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 7);
            addView(this.badgeView, lp);
        }
    }
}
