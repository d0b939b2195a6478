package com.ralmevia.queen.base.widget.keyboard.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralmevia.queen.base.widget.keyboard.widget.KPSwitchPanelLinearLayout;

/**
 * Shows and hides the soft keyboard, and tells a screen when it appears or goes away.
 */
public class KeyboardShower {

    public static void showKeyboard(EditText editText, Context context) {
        // Focus comes first so the soft keyboard has a view to type into.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the window token is used, so the field need not have focus.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Watches the screen's root for the keyboard: a root whose visible part shrank by more than a
     * quarter has the keyboard over it. The panel takes the keyboard's height.
     */
    public static void attach(Activity activity, ViewGroup root, KPSwitchPanelLinearLayout panel, OnKeyboardShowingListener listener) {
        // A one-element array lets the lambda change the flag. Each attach call keeps its own
        // flag.
        final boolean[] showing = {false};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            // Example: root view 1920 px high, visible bottom at 1100. Hidden is 820, which is
            // above 1920 / 4 = 480, so the keyboard counts as showing.
            int hidden = root.getRootView().getHeight() - visible.bottom;
            boolean nowShowing = hidden > root.getRootView().getHeight() / 4;
            if (nowShowing) {
                // The height is set only while the keyboard shows, so the panel keeps the last
                // height after the keyboard hides.
                PanelSwitchUtil.keyboardHeight(panel, hidden);
            }
            // The listener hears only changes, not every layout pass.
            if (nowShowing != showing[0]) {
                showing[0] = nowShowing;
                if (listener != null) {
                    listener.onKeyboardShowing(nowShowing);
                }
            }
        });
    }

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean visible);
    }
}
