/*
 * A plain Dialog built with the DialogWithOutAnimation style, whose one method shows a given view
 * in a window stretched to the full width and height of its parent.
 */
package com.ralmevia.queen.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QueenBottomSheetDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public QueenBottomSheetDialog(@NonNull Context context) {
        super(context, R.style.DialogWithOutAnimation);
    }

    public void setFullScreenView(View view) {
        // When PatchProxy.proxy reports isSupported, the method returns at once and the body below
        // never runs; the same guard opens most methods in these files.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5267, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // The content view is set before the window attributes are changed, so the view is in
        // place when the new size is applied.
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window fills the screen in both directions once the attributes are set back.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }
}
