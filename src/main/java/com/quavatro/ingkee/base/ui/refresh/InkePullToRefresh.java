/*
 * A PtrFrameLayout preset with its own header view and pull parameters, with two ways to bypass
 * the pull handling in dispatchTouchEvent: while a child has asked the parent not to intercept,
 * and while pull refresh is switched off by setPullRefreshEnable. The disallow flag is captured by
 * overriding requestDisallowInterceptTouchEvent and is cleared again on every ACTION_UP.
 */
package com.quavatro.ingkee.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class InkePullToRefresh extends PtrFrameLayout {
    /**
     * Mirrors the last requestDisallowInterceptTouchEvent value so that touch dispatch can read
     * it.
     */
    private boolean mDisallowIntercept;
    private boolean mPullRefreshEnabled;

    public InkePullToRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mPullRefreshEnabled = true;
        this.init();
    }

    public InkePullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mPullRefreshEnabled = true;
        this.init();
    }

    public InkePullToRefresh(Context context) {
        super(context);
        this.mPullRefreshEnabled = true;
        this.init();
    }

    public void completeRefresh() {
        this.refreshComplete();
    }

    private void init() {
        InkePullRefreshHeaderView headerView = new InkePullRefreshHeaderView(this.getContext());
        this.setHeaderView(headerView);
        // The header must also be registered as a UI handler, or it would be shown without
        // receiving any refresh callbacks.
        this.addPtrUIHandler(headerView);
        this.setResistance(2f);
        this.setRatioOfHeaderHeightToRefresh(1f);
        this.setDurationToClose(100);
        this.setDurationToCloseHeader(600);
        this.setPullToRefresh(false);
        this.setKeepHeaderWhenRefresh(true);
        this.disableWhenHorizontalMove(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_UP each gesture ends by clearing the child's disallow request, so
        // the next gesture starts with interception allowed again.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Because this runs before the mDisallowIntercept check, the UP event itself already
            // goes through the full pull handling in super.dispatchTouchEvent.
            this.requestDisallowInterceptTouchEvent(false);
            this.disableWhenHorizontalMove(true);
        }

        if (this.mDisallowIntercept) {
            return this.dispatchTouchEventSupper(event);
        }

        int action = event.getAction();
        // While pull refresh is off, only UP and CANCEL still reach the refresh logic, so
        // a gesture already in progress can settle.
        if (!this.mPullRefreshEnabled && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return this.dispatchTouchEventSupper(event);
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.mDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setPullRefreshEnable(boolean enabled) {
        this.mPullRefreshEnabled = enabled;
    }
}
