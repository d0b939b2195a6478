package com.ralmevia.queen.base.widget.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The panel (emoji, more actions) that takes the soft keyboard's place under the input. It keeps
 * the keyboard's last height, so switching between the two does not move the screen.
 */
public class KPSwitchPanelLinearLayout extends LinearLayout {
    private int keyboardHeight;
    private OnKpPanelVisibleListener visibleListener;

    public KPSwitchPanelLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardHeight(int height) {
        // A zero or negative height is ignored. A repeat of the current height skips the relayout.
        if (height > 0 && height != keyboardHeight) {
            keyboardHeight = height;
            // This needs layout params, so the panel must already have a parent.
            getLayoutParams().height = height;
            requestLayout();
        }
    }

    public void setOnKpPanelVisibleListener(OnKpPanelVisibleListener listener) {
        visibleListener = listener;
    }

    /**
     * Tells the listener each time the panel is shown or hidden.
     */
    @Override
    public void setVisibility(int visibility) {
        // Compared before super changes it, so the listener hears only real changes. For example,
        // GONE to GONE is silent.
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed && visibleListener != null) {
            visibleListener.onKpPanelVisible(visibility);
        }
    }

    public interface OnKpPanelVisibleListener {
        void onKpPanelVisible(int visibility);
    }
}
