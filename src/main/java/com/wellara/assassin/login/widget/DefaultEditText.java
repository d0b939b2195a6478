/*
 * An edit text with an optional clear icon on its right. When showClear is on, the icon is drawn
 * while the field has focus and non-empty text, and hidden when focus leaves. A touch on the icon
 * empties the field. Focus changes, the text watcher and touch handling all read the same
 * showClear flag, and setEnabled ties that flag to the enabled state. With showClear off, none of
 * them touch the drawables. In the layout editor the constructor returns early and leaves
 * clearIcon and the watcher unset.
 */
package com.wellara.assassin.login.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.wellara.assassin.R;

public class DefaultEditText extends AppCompatEditText {
    private ClearTextWatcher textWatcher;
    private Drawable clearIcon;
    private boolean showClear = false;

    public DefaultEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        // One drawable instance is kept, so onTouchEvent can recognise the clear icon by identity
        // among the right-side drawables.
        clearIcon = context.getApplicationContext().getResources().getDrawable(R.drawable.icon_cancel);
        textWatcher = new ClearTextWatcher();

        addTextChangedListener(textWatcher);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            if (showClear) {
                updateClearIcon();
            }
        } else {
            if (showClear) {
                hideClearIcon();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch on the right strip (icon width plus right padding) clears the text, but only
        // while the icon is drawn.
        if (showClear) {
            int x = (int) event.getX();
            // Index 2 is the right drawable. With width 600, right padding 20 and a 40-pixel icon,
            // any x from 540 up clears the text. The event still goes on to super, so normal
            // editing handles it.
            if (getCompoundDrawables()[2] == clearIcon
                    && x >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    public void setShowClear(boolean showClear) {
        this.showClear = showClear;
    }

    protected void updateClearIcon() {
        // For empty text, all four compound drawables are removed, including any set elsewhere.
        if (getText().toString().length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setMaxLength(int length) {
        // Replaces every existing input filter with this single length filter.
        InputFilter[] filters = {new InputFilter.LengthFilter(length)};
        this.setFilters(filters);
    }

    protected void hideClearIcon() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling the field also turns showClear off, so focus changes, typing and touches stop
        // changing or acting on the icon.
        setShowClear(enabled);
        super.setEnabled(enabled);
    }

    private class ClearTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (showClear) {
                updateClearIcon();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // After each edit the icon follows focus: it is shown for a focused, non-empty field
            // and hidden otherwise.
            if (showClear) {
                if (hasFocus()) {
                    updateClearIcon();
                } else {
                    hideClearIcon();
                }
            }
        }
    }
}
