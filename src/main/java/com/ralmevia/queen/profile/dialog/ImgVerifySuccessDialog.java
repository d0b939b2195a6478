/*
 * Shows a full-screen dialog with an inner content area and a close control, all built in the
 * constructor. Tapping close, or any touch that reaches the outer container's listener, dismisses
 * it, while the inner container's listener returns true for every event. showDialog and
 * dismissDialog wrap show and dismiss, printing any exception instead of throwing it.
 */
package com.ralmevia.queen.profile.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralmevia.queen.R;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ImgVerifySuccessDialog extends AppCompatDialog {
    public static ChangeQuickRedirect changeRedirect;
    private View outerContainer;
    private View innerContainer;

    public ImgVerifySuccessDialog(Context context) {
        super(context, R.style.DialogWithOutAnimationWithBG);
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeRedirect, false, 3832, new Class[]{Bundle.class}, Void.class).isSupported)
            return;
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        if (PatchProxy.proxy(new Object[]{}, this, changeRedirect, false, 3833, new Class[]{}, Void.class).isSupported)
            return;
        // The layout is set in the constructor, so the lookups below work before onCreate has run.
        setContentView(R.layout.verify_img_success_layout);
        outerContainer = findViewById(com.wellara.assassin.R.id.out_container);
        innerContainer = findViewById(com.wellara.assassin.R.id.inner_container);
        // The close control is looked up inside the outer container.
        outerContainer.findViewById(com.wellara.assassin.R.id.close).setOnClickListener((con) -> onCloseClick(con));

        // Touching outside the content dismisses; touches on the content are consumed.
        outerContainer.setOnTouchListener((v, event) -> onOuterTouch(v, event));
        innerContainer.setOnTouchListener((v, event) -> onInnerTouch(v, event));

        Window window = getWindow();
        window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window size comes from the app-wide screen info, so the window covers the screen and
        // touches around the content can reach the outer container.
        params.width = AppContextHolder.getScreenInfo().getWidth();
        params.height = AppContextHolder.getScreenInfo().getHeight();
        window.setAttributes(params);
    }

    private void onCloseClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, 3837, new Class[]{View.class}, Void.class).isSupported)
            return;
        dismissDialog();
    }

    /**
     * Static because it uses no dialog state; returning true consumes each event it sees.
     */
    private static boolean onInnerTouch(View view, MotionEvent event) {
        return true;
    }

    private boolean onOuterTouch(View view, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, event}, this, changeRedirect, false, 3836, new Class[]{View.class, MotionEvent.class}, Boolean.class);
        // When the redirect handles the call, its Boolean result becomes the touch result.
        if (result.isSupported)
            return (Boolean) result.result;
        // Dismisses on whatever event arrives first and returns false, so this listener never
        // consumes it. A later event, if one arrives, calls dismiss again.
        dismissDialog();
        return false;
    }

    public void showDialog() {
        if (PatchProxy.proxy(new Object[]{}, this, changeRedirect, false, 3834, new Class[]{}, Void.class).isSupported)
            return;
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[]{}, this, changeRedirect, false, 3835, new Class[]{}, Void.class).isSupported)
            return;
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
