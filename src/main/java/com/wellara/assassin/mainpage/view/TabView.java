package com.wellara.assassin.mainpage.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Bottom tabs of a pager: one icon per page, from the adapter's TabIconProvider. The selected icon
 * fades into the normal one while the pager scrolls, and a tap shows the tab's page.
 */
public class TabView extends LinearLayout {
    private ViewPager viewPager;
    /**
     * Empty arrays make updateTabAlpha and setPageSelected do nothing before setViewPager.
     */
    private ImageView[] selectedIcons = new ImageView[0];
    private ImageView[] normalIcons = new ImageView[0];

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Calling this again rebuilds all tabs from the new pager's adapter.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gets no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        selectedIcons = new ImageView[count];
        normalIcons = new ImageView[count];
        for (int i = 0; i < count; i++) {
            // Without a TabIconProvider, both icons of a tab get resource id 0.
            int[] icons = adapter instanceof TabIconProvider ? ((TabIconProvider) adapter).getIcons(i) : new int[]{0, 0};
            FrameLayout tab = new FrameLayout(getContext());
            selectedIcons[i] = icon(icons[0]);
            normalIcons[i] = icon(icons[1]);
            // The selected icon is added last so it lies on top. The two icons cross-fade by
            // alpha.
            tab.addView(normalIcons[i]);
            tab.addView(selectedIcons[i]);
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field, so a tap switches the pager given most recently.
                    TabView.this.viewPager.setCurrentItem(page);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The icons start out matching the pager's current page.
        setPageSelected(viewPager.getCurrentItem());
    }

    private ImageView icon(int res) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(res);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    /**
     * Between page position and the next one, position's selected icon fades out as the next
     * one's fades in.
     */
    public void updateTabAlpha(int position, float positionOffset) {
        for (int i = 0; i < selectedIcons.length; i++) {
            // Example: position 1 and offset 0.25 give tab 1 a selected alpha of 0.75, tab 2 a
            // selected alpha of 0.25, and all other tabs 0. Each normal icon gets the remainder.
            float alpha = i == position ? 1 - positionOffset : (i == position + 1 ? positionOffset : 0);
            selectedIcons[i].setAlpha(alpha);
            normalIcons[i].setAlpha(1 - alpha);
        }
    }

    public void setPageSelected(int position) {
        for (int i = 0; i < selectedIcons.length; i++) {
            // Exactly one tab shows its selected icon. A position out of range leaves all tabs
            // normal.
            selectedIcons[i].setAlpha(i == position ? 1 : 0);
            normalIcons[i].setAlpha(i == position ? 0 : 1);
        }
    }

    /**
     * The pager adapter gives each page its selected icon first and its normal icon second.
     */
    public interface TabIconProvider {
        int[] getIcons(int position);
    }
}
