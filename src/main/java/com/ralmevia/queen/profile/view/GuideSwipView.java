/*
 * Guide overlay inflated from guide_swip. Its OK button forwards to an OkListener set through
 * setTouchListener, and its image is sized to the full screen width at a 375:114 ratio. Clicks
 * made before a listener is set are ignored.
 */
package com.ralmevia.queen.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.queen.R;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuideSwipView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SimpleDraweeView image;
    private OkListener listener;

    public GuideSwipView(Context context) {
        super(context);
        initView();

    }

    public GuideSwipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public GuideSwipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3901, new Class[0], Void.class).isSupported) {
            return;
        }
        LayoutInflater.from(
                getContext()
        ).inflate(R.layout.guide_swip, this, true);
        findViewById(com.wellara.assassin.R.id.ok_btn).setOnClickListener(v -> onOkClick(v));

        image = (SimpleDraweeView) findViewById(com.ralmevia.chat.R.id.image);

        int width = ScreenUtils.getScreenWidth(AppContextHolder.getAppContext());
        // Multiplying before dividing keeps integer precision (114 / 375 alone would be 0); e.g.
        // width 1080 gives 114 * 1080 = 123120, and 123120 / 375 = 328.
        int height = 114 * width / 375;
        // LinearLayout params are read correctly only by a LinearLayout parent, so the image must
        // stay a direct child of one in guide_swip.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        image.setLayoutParams(params);
    }

    public interface OkListener {
        void onOk();
    }

    private void onOkClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3902, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onOk();
        }
    }

    /**
     * Replaces any earlier listener; passing null disables the OK callback.
     */
    public void setTouchListener(OkListener listener2) {
        this.listener = listener2;
    }
}
