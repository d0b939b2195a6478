/*
 * Shows an intro screen in a dialog with a fixed layout, closed by its i_see view. showDialog and
 * dismissDialog wrap show and dismiss so that failures are printed instead of thrown. Every method
 * first dispatches through Robust's PatchProxy and skips its body when a replacement isSupported.
 */
package com.ralmevia.queen.anonymous;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AnonymousIntroInfoDialog extends AppCompatDialog {
    public static ChangeQuickRedirect redirect;

    public AnonymousIntroInfoDialog(Context context) {
        // Uses the DialogWithOutAnimationWithBG style instead of the default dialog theme.
        super(context, R.style.DialogWithOutAnimationWithBG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, redirect, false, 1354, new Class[]{Bundle.class}, Void.class);

        if (proxyResult.isSupported) {

        } else {
            super.onCreate(savedInstanceState);

            // The content view must be set before findViewById, which would otherwise find
            // nothing.
            setContentView(R.layout.anonymous_intro_info_layout);

            View view = findViewById(R.id.i_see);
            // If the layout lacks i_see, the dialog still opens but gets no click handler.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here this is the anonymous listener, not the dialog. redirect resolves
                        // to the outer class's static field.
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, redirect, false, 1349, new Class[]{View.class}, Void.class);
                        if (proxyResult.isSupported) {

                        } else {
                            dismissDialog();
                        }
                    }
                });
            }
        }
    }

    public void showDialog() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, redirect, false, 1355, new Class[]{}, Void.class);

        if (proxyResult.isSupported) {

        } else {
            // show can throw when the window token is no longer valid, such as after the owning
            // activity finishes. The exception is printed and swallowed, so callers get no signal.
            try {
                show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismissDialog() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, redirect, false, 1356, new Class[]{}, Void.class);

        if (proxyResult.isSupported) {

        } else {
            // dismiss can throw if the dialog's view is no longer attached to the window manager.
            // The error is printed and ignored.
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
