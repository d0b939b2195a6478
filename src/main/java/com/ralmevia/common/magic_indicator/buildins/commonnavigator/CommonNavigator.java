package com.ralmevia.common.magic_indicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ralmevia.common.magic_indicator.IPagerNavigator;
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of tab titles from the adapter with the adapter's indicator drawn over it; the
 * titles and the indicator follow the pager, and the selected title is scrolled into view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    private CommonNavigatorAdapter adapter;
    private int selectedIndex;
    private boolean adjustMode;
    private final List<RectF> positions = new ArrayList<>();

    /**
     * Any notifyDataSetChanged on the adapter rebuilds all titles and the indicator.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * In adjust mode the titles share the navigator's width equally instead of scrolling.
     */
    public void setAdjustMode(boolean adjustMode) {
        // Read only by init, so a change shows after the next setAdapter, data change or attach.
        this.adjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        init();
    }

    /**
     * Drops every child view and rebuilds the strip; only selectedIndex survives.
     */
    private void init() {
        removeAllViews();
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(adjustMode);
        FrameLayout content = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        indicatorContainer = new FrameLayout(getContext());
        // Added before the titles, so FrameLayout draws the titles on top of it.
        content.addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // In adjust mode the content fills the viewport and each title gets weight 1, so 3 titles
        // in 360px get 120px each.
        int width = adjustMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        content.addView(titleContainer, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Cleared before the null check so no indicator of an earlier adapter keeps getting
        // events.
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                titleContainer.addView((View) title, adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the earlier selection within the new count: index 5 with 3 titles becomes 2, and
        // an empty adapter gives 0.
        selectTitle(Math.min(selectedIndex, Math.max(count - 1, 0)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Read after layout, when title bounds are known. The same list is refilled each time, so
        // an indicator that keeps it sees the new bounds.
        positions.clear();
        if (titleContainer == null) {
            return;
        }
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            positions.add(new RectF(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
        }
    }

    private IPagerTitleView titleAt(int index) {
        View view = titleContainer == null ? null : titleContainer.getChildAt(index);
        // Null for an index past the last title, so callers need no range check.
        return view instanceof IPagerTitleView ? (IPagerTitleView) view : null;
    }

    private void selectTitle(int index) {
        selectedIndex = index;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) {
                continue;
            }
            if (i == index) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        // Scrolls so the title's center is at the strip's center, never before 0: left 300 and
        // width 100 in a 400px view give 150.
        View selected = titleContainer.getChildAt(index);
        if (selected != null && scrollView != null) {
            scrollView.smoothScrollTo(Math.max(0, selected.getLeft() + selected.getWidth() / 2 - scrollView.getWidth() / 2), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        // The title at position moves out and the next one moves in by the same offset. Past the
        // last title, next is null.
        IPagerTitleView current = titleAt(position);
        IPagerTitleView next = titleAt(position + 1);
        if (current != null) {
            current.onLeave(position, count, positionOffset, true);
        }
        if (next != null) {
            next.onEnter(position + 1, count, positionOffset, true);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (titleContainer != null) {
            selectTitle(position);
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Rebuilt on attach so the views exist once the navigator is shown.
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    /**
     * Stops following the adapter.
     */
    public void release() {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
