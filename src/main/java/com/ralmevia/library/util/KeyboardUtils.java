/*
 * Helpers that hide or show the soft keyboard through InputMethodManager, taking the window token
 * from the focused view, a given binder or an EditText. Most of them catch and print any exception
 * so callers keep going; hideSoftInputFromView does not.
 */
package com.ralmevia.library.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类
 */
public class KeyboardUtils {

    /**
     * Does nothing when the activity is null or no view has focus. HIDE_NOT_ALWAYS leaves on
     * screen a keyboard that was opened with SHOW_FORCED, as showSoftInput2 opens it.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideSoftInputFromBinder(Activity activity, IBinder token) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard however it was shown.
            imm.hideSoftInputFromWindow(token, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideSoftInputByToken(IBinder token, Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void hideSoftInputFromView(EditText view,Context context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the manager is null-checked; a null view or context throws to the caller.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Makes the field focusable, focuses it and force-shows the keyboard, returning the manager's
     * result, or false if any step throws.
     */
    public static boolean showSoftInput2(Context ctx, EditText edit) {
        try {
            edit.setFocusable(true);
            edit.setFocusableInTouchMode(true);
            edit.requestFocus();
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }




}
