package com.ralmevia.queen.pick_local_img;

import android.app.Activity;
import android.app.Dialog;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Stack;

/**
 * Holds the owner activity and the dialogs opened by the image picker.
 */
public class PickerState {
    /**
     * Static state shared across picker dialogs. PickLocalImageDialog resets it on creation and
     * clears it on detach.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Stack<Dialog> dialogStack;
    public static Activity ownerActivity;
}
