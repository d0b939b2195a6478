package com.ralmevia.queen.base.widget.keyboard.util;

import android.view.View;
import android.widget.EditText;

import com.ralmevia.queen.base.widget.keyboard.widget.KPSwitchPanelLinearLayout;

/**
 * Switches the place under an input between the soft keyboard and a panel.
 */
public class PanelSwitchUtil {

    public static void showPanel(KPSwitchPanelLinearLayout panel, EditText focusView) {
        // The keyboard is hidden before the panel shows, so the panel takes the place the keyboard
        // leaves.
        KeyboardShower.hideKeyboard(focusView, focusView.getContext());
        panel.setVisibility(View.VISIBLE);
    }

    public static void hidePanel(KPSwitchPanelLinearLayout panel, EditText focusView) {
        panel.setVisibility(View.GONE);
    }

    public static void showKeyboard(KPSwitchPanelLinearLayout panel, EditText focusView) {
        // The panel goes first, so both are never shown together.
        panel.setVisibility(View.GONE);
        KeyboardShower.showKeyboard(focusView, focusView.getContext());
    }

    public static void hidePanelAndKeyboard(KPSwitchPanelLinearLayout panel, EditText focusView) {
        panel.setVisibility(View.GONE);
        KeyboardShower.hideKeyboard(focusView, focusView.getContext());
    }

    /**
     * This is called from a global layout callback, so the height change is posted to run after
     * the current pass. A null panel is ignored.
     */
    static void keyboardHeight(KPSwitchPanelLinearLayout panel, int height) {
        if (panel != null) {
            panel.post(() -> panel.setKeyboardHeight(height));
        }
    }
}
