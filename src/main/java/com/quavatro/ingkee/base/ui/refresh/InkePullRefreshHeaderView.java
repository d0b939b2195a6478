/*
 * A pull-to-refresh header that PtrFrameLayout drives through the PtrUIHandler callbacks. It
 * inflates a layout holding one image, starts a frame animation when a refresh is being prepared,
 * and swaps in a still image when the refresh completes. The animation drawable is kept in a field
 * so that the completion callback stops the same instance.
 */
package com.quavatro.ingkee.base.ui.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.quavatro.ingkee.base.ui.R;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class InkePullRefreshHeaderView extends CustomBaseViewRelative implements PtrUIHandler {
    private AnimationDrawable animationDrawable;
    private ImageView headerImage;

    public InkePullRefreshHeaderView(Context context) {
        super(context);
    }

    public InkePullRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.inke_refresh_header_view;
    }

    @Override
    protected void initViews() {
        // Runs inside the base-class constructor; headerImage has no field initializer, so the
        // value set here is kept after construction.
        this.headerImage = (ImageView) this.findViewById(R.id.header_image);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        Log.d("InkeRefreshHeaderView", "isUnderTouch：" + isUnderTouch);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        this.headerImage.setImageResource(R.drawable.pull_refresh);
        // The cast requires the pull_refresh resource to be an AnimationDrawable; a running
        // instance is stopped first so that start() replays it from its first frame.
        this.animationDrawable = (AnimationDrawable) this.headerImage.getDrawable();
        if(this.animationDrawable != null && (this.animationDrawable.isRunning())) {
            this.animationDrawable.stop();
        }

        this.headerImage.setImageDrawable(this.animationDrawable);
        this.animationDrawable.start();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if(this.animationDrawable != null && (this.animationDrawable.isRunning())) {
            this.animationDrawable.stop();
        }

        this.headerImage.setImageResource(R.drawable.inke_loading_0);
    }
}
