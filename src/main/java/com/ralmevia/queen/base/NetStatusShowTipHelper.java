package com.ralmevia.queen.base;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmevia.common.network.netchange.NetworkChangeEvent;
import com.ralmevia.queen.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A bar that tells the user the network is off, shown over the top of the screen at topOffset
 * while registered. It goes away when the network comes back.
 */
public class NetStatusShowTipHelper {
    private final Activity activity;
    private final int topOffset;
    private TextView tipView;

    public NetStatusShowTipHelper(Activity activity, int topOffset) {
        this.activity = activity;
        this.topOffset = topOffset;
    }

    public void register() {
        // Checks first, because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        // Hides the tip too, so it does not stay on screen once events stop arriving.
        EventBus.getDefault().unregister(this);
        hideTip();
    }

    public void showTip() {
        // The bar is made once and added over the screen's content. Later calls only show it
        // again.
        if (tipView == null) {
            tipView = new TextView(activity);
            tipView.setText(R.string.start_net_unavailable);
            tipView.setTextColor(Color.WHITE);
            tipView.setBackgroundColor(Color.parseColor("#FF6B6B"));
            tipView.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // topOffset is a margin in pixels from the top of the content view.
            lp.topMargin = topOffset;
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(tipView, lp);
        }
        tipView.setVisibility(View.VISIBLE);
    }

    private void hideTip() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * MAIN delivery lets the handler touch views whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkChangeEvent event) {
        if (event.isNetworkEnable()) {
            hideTip();
        } else {
            showTip();
        }
    }
}
