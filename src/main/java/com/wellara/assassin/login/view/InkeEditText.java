/*
 * An EditText that can show a clear icon at its right edge and empty the field when that icon is
 * tapped. The icon is drawn only while showClear is on, the field has focus and it holds text. A
 * text watcher and focus changes keep the icon in step with these conditions. setEnabled turns
 * showClear on or off with the field. While showClear is off, the icon is neither updated nor acts
 * on touches.
 */
package com.wellara.assassin.login.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.wellara.assassin.R;

public class InkeEditText extends EditText {

    private Drawable clearIcon;
    private ClearTextWatcher clearWatcher;
    /**
     * 是否显示清除按钮
     */
    private boolean showClear = false;

    public InkeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor the constructor stops here, so clearIcon stays null and no watcher
        // is attached.
        if (isInEditMode()) {
            return;
        }

        clearIcon = context.getApplicationContext().getResources().getDrawable(R.drawable.icon_cancel);
        clearWatcher = new ClearTextWatcher();

        addTextChangedListener(clearWatcher);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        {
            // Gaining focus checks again whether there is text to clear, and losing focus hides
            // the icon.
            if (focused) {
                if (showClear) {
                    updateClearIcon();
                }
            } else if (showClear) {
                hideClearIcon();
            }
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (showClear) {
            final int x = (int) event.getX();
            // A touch in the strip of icon width inside the right padding clears the text while
            // the icon is drawn; the touch still reaches the normal handler afterwards.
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

    private class ClearTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (showClear) {
                updateClearIcon();
            }
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs after onTextChanged for the same edit. The focus check hides the icon when
            // the text changes while the field is not focused.
            if (showClear) {
                if (hasFocus()) {
                    updateClearIcon();
                } else {
                    hideClearIcon();
                }
            }
        }

    }

    protected void updateClearIcon() {
        // Both branches also set the left, top and bottom drawables to none.
        if (getText().toString().length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setMaxLength(int maxLength) {
        // This replaces every existing input filter with a single length limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    protected void hideClearIcon() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only showClear changes here; an icon already drawn stays until the next update or focus
        // loss.
        setShowClear(enabled);
        super.setEnabled(enabled);
    }
}
