/*
 * Edit text with an optional clear icon drawn at its right end. While showClear is on, text
 * changes and focus changes show the icon when the field has text and focus, and hide it
 * otherwise. In that mode a touch inside the icon area empties the field. setEnabled ties
 * showClear to the enabled state, and setShowClear sets it directly. When showClear is off, the
 * listeners leave the icon alone. setMaxLength replaces any input filters with a single length
 * limit.
 */
package com.ralmevia.queen.login.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DefaultEditText extends AppCompatEditText {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Off by default; the watcher, the focus handling and the touch handling act only while it is
     * true.
     */
    private boolean showClear = false;
    /**
     * Loaded once in the constructor; onTouchEvent compares against this exact instance to tell
     * the clear icon from any other right drawable.
     */
    private Drawable clearIcon;

    public DefaultEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor the icon and the watcher are skipped, leaving clearIcon and
        // textWatcher null.
        if (isInEditMode()) {
            return;
        }

        clearIcon = context.getApplicationContext().getResources().getDrawable(R.drawable.icon_cancel);

        textWatcher = new TextChangeWatcher();
        this.addTextChangedListener(textWatcher);
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{l, t, r, b}, this, changeQuickRedirect, false, 4669, new Class[]{Integer.class, Integer.class, Integer.class, Integer.class}, Boolean.class);
        // Adds only the patch guard; otherwise the frame is set as usual.
        return proxyResult.isSupported ? (boolean) proxyResult.result : super.setFrame(l, t, r, b);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (PatchProxy.proxy(new Object[]{focused, direction, previouslyFocusedRect}, this, changeQuickRedirect, false, 4670, new Class[]{Boolean.class, Integer.class, Rect.class}, Void.class).isSupported) {
            return;
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Gaining focus shows or hides the icon by text length, and losing focus hides it whatever
        // the text.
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

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4671, new Class[]{MotionEvent.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (showClear) {
            // A touch whose x lies inside the icon's width from the right padding clears the text.
            // The check runs on every action, but only while the icon is drawn.
            int x = (int) event.getX();
            // Index 2 is the right drawable in getCompoundDrawables' left, top, right, bottom
            // order. Example: with width 600, right padding 20 and a 40 px icon, a touch at x 540
            // or more clears the field.
            if (getCompoundDrawables()[2] == clearIcon
                    && x >= (this.getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())) {
                // setText fires the watcher, which hides the icon because the text is now empty;
                // the event still goes on to the superclass.
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    public void setShowClear(boolean showClear) {
        this.showClear = showClear;
    }

    /**
     * 更新清除图标
     */
    public void updateClearIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4672, new Class[0], Void.class).isSupported) {
            return;
        }
        // One or more characters shows the icon; empty text clears all four compound drawables, so
        // any other drawable set on this view is removed as well.
        if (getText().toString().length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setMaxLength(int maxLength) {
        if (PatchProxy.proxy(new Object[]{maxLength}, this, changeQuickRedirect, false, 4673, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Replaces every existing filter, so filters set elsewhere are dropped; for example,
        // setMaxLength(11) blocks input past 11 characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void hideClearIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4674, new Class[0], Void.class).isSupported) {
            return;
        }
        // Clears all four compound drawables, not only the right one.
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{enabled}, this, changeQuickRedirect, false, 4675, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Disabling turns the clear behavior off but does not remove an icon already drawn;
        // hideClearIcon has to be called for that.
        setShowClear(enabled);
        super.setEnabled(enabled);
    }

    /**
     * Created in the constructor and left null in edit mode.
     */
    private TextChangeWatcher textWatcher;

    private class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.proxy(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, 4676, new Class[]{CharSequence.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            // Updates the icon by text length even when the field has no focus; afterTextChanged
            // runs next and hides it again in that case.
            if (showClear) {
                updateClearIcon();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4677, new Class[]{Editable.class}, Void.class).isSupported) {
                return;
            }
            if (showClear) {
                // Runs after onTextChanged, so focus decides the final state: shown by length when
                // focused, hidden otherwise.
                if (hasFocus()) {
                    updateClearIcon();
                } else {
                    hideClearIcon();
                }
            }
        }
    }
}
