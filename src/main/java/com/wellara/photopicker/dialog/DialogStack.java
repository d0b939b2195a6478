package com.wellara.photopicker.dialog;

import android.app.Activity;
import android.app.Dialog;

import java.util.Stack;

/**
 * The activity the picker was opened from and the picker's open dialogs, so a finished crop can
 * close them all.
 */
public class DialogStack {
    /**
     * Both start null. Code that pushes a dialog checks the stack for null first.
     */
    public static Activity ownerActivity;
    public static Stack<Dialog> stack;

    private DialogStack() {
    }
}
