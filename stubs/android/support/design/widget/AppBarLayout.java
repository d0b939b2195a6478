// Stands in for the Android Support Library (design): a vertical bar that reports its offset to listeners; without a CoordinatorLayout it moves only by setExpanded.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private boolean expanded = true;
    private int dispatchedOffset = Integer.MIN_VALUE;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The whole measured height counts as scroll range; the library counts only children flagged
     * to scroll.
     */
    public final int getTotalScrollRange() {
        return getMeasuredHeight();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setTranslationY(offset());
        dispatchOffset();
    }

    private int offset() {
        return expanded ? 0 : -getTotalScrollRange();
    }

    private void dispatchOffset() {
        int offset = offset();
        if (offset != dispatchedOffset) {
            dispatchedOffset = offset;
            for (OnOffsetChangedListener listener : new ArrayList<>(listeners)) {
                listener.onOffsetChanged(this, offset);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        setTranslationY(offset());
        dispatchOffset();
    }
}
