package com.wellara.assassin.base.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the clipboard.
 */
public class ClipboardUtil {

    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may give null, and then nothing is copied.
        if (manager != null) {
            // The clip has no label, only the text.
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
