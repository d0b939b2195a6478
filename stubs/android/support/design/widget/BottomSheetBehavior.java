// Stands in for the Android Support Library (design): without a CoordinatorLayout, the sheet's state places it by translation within its parent.
package android.support.design.widget;

import android.support.annotation.NonNull;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class BottomSheetBehavior<V extends View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    private static final Map<View, BottomSheetBehavior<?>> BEHAVIORS = new WeakHashMap<>();

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    private final V sheet;
    private int peekHeight;
    private int state = STATE_COLLAPSED;
    private BottomSheetCallback callback;

    private BottomSheetBehavior(V sheet) {
        this.sheet = sheet;
        peekHeight = (int) (64 * sheet.getResources().getDisplayMetrics().density);
        sheet.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> apply());
    }

    /**
     * Works for any view; the library throws unless the view's layout params carry a
     * BottomSheetBehavior.
     */
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        BottomSheetBehavior<V> behavior = (BottomSheetBehavior<V>) BEHAVIORS.get(view);
        if (behavior == null) {
            behavior = new BottomSheetBehavior<>(view);
            BEHAVIORS.put(view, behavior);
        }
        return behavior;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = Math.max(0, peekHeight);
        apply();
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    public void setState(int state) {
        // Dragging and settling are ignored here; the library throws IllegalArgumentException for
        // them.
        if (state == this.state || state == STATE_DRAGGING || state == STATE_SETTLING) {
            return;
        }
        this.state = state;
        apply();
        if (callback != null) {
            callback.onStateChanged(sheet, state);
            int height = sheet.getHeight();
            if (height > 0) {
                callback.onSlide(sheet, state == STATE_EXPANDED ? 1f : state == STATE_HIDDEN ? -1f : 0f);
            }
        }
    }

    public int getState() {
        return state;
    }

    private void apply() {
        int height = sheet.getHeight();
        float offset = state == STATE_EXPANDED ? 0 : state == STATE_HIDDEN ? height : Math.max(0, height - peekHeight);
        if (sheet.getTranslationY() != offset) {
            sheet.setTranslationY(offset);
        }
    }
}
