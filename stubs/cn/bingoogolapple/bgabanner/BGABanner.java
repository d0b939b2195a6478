// Stand-in for BGABanner's cn.bingoogolapple.bgabanner.BGABanner: a banner over page views. This stand-in shows the
// current page (the first); it has no page swiping or indicator.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

public class BGABanner extends RelativeLayout {
    public BGABanner(Context context) {
        super(context);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<View> views) {
        removeAllViews();
        if (views == null || views.isEmpty()) return;
        View first = views.get(0);
        if (first.getParent() instanceof ViewGroup) ((ViewGroup) first.getParent()).removeView(first);
        addView(first, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
