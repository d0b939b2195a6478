/*
 * Inflates a swipe guide with a close button and an image whose height follows the screen width;
 * the close tap is forwarded to a listener set through setTouchListener.
 */
package com.wellara.assassin.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellara.assassin.R;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class GuideSwipView extends RelativeLayout {
    private GuideSwipListener listener;
    private SimpleDraweeView imageView;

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
        LayoutInflater.from(getContext()).inflate(R.layout.guide_swip, this, true);
        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before a listener is set are ignored.
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        imageView = (SimpleDraweeView) findViewById(R.id.image);
        int width = ScreenUtils.getScreenWidth(ResourceUtils.getAppContext());
        // Keeps a 375:114 width-to-height ratio; multiplying first avoids integer division
        // rounding to 0, e.g. width 1080 gives 123120 / 375 = 328.
        int height = 114 * width / 375;
        // The image is given the full screen width, not the parent's width.
        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(width, height);
        imageView.setLayoutParams(imageParam);
    }

    public void setTouchListener(GuideSwipListener listener) {

        this.listener = listener;
    }

    public interface GuideSwipListener {
        void onClose();
    }
}
