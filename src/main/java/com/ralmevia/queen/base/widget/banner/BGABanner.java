package com.ralmevia.queen.base.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner that pages through its views, with a dot per page at the bottom that marks the
 * current one.
 */
public class BGABanner extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout points;
    /**
     * Pages are read from this list, not from the caller's list, so later changes to the caller's
     * list reach the banner only through another setData call.
     */
    private final List<View> views = new ArrayList<>();

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        points = new LinearLayout(context);
        addView(points, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setData(List<View> data) {
        views.clear();
        views.addAll(data);
        // A new adapter on every call makes the pager drop its old pages and build them again from
        // views.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same View object is added and returned, so isViewFromObject can compare by
                // identity.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        points.removeAllViews();
        // Dots are 6 dp across. At density 2.0 that is 12 px, with 6 px side margins and 12 px
        // above and below.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < views.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            points.addView(point, lp);
        }
        // Without this, no dot is marked until the first page change.
        selectPoint(viewPager.getCurrentItem());
    }

    public void setPointVisible(int visibility) {
        points.setVisibility(visibility);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        // Marked here as well, because the pager does not call onPageSelected when the item does
        // not change.
        selectPoint(item);
    }

    /**
     * A position outside 0..dot count - 1 leaves every dot dim. Each call makes new drawables for
     * every dot.
     */
    private void selectPoint(int position) {
        for (int i = 0; i < points.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current page's dot is solid white; the others are half-transparent white.
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            points.getChildAt(i).setBackground(dot);
        }
    }
}
